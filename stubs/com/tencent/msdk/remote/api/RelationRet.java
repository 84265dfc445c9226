// Stand-in for Tencent MSDK's friend-relation result, which the project ignores.
package com.tencent.msdk.remote.api;

public class RelationRet {
}
