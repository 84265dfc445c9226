// Stand-in for Tencent Unipay's pay callback.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
    void UnipayNeedLogin() throws RemoteException;

    void UnipayCallBack(UnipayResponse response) throws RemoteException;

    /**
     * Stub here extends no Binder.
     */
    abstract class Stub implements IUnipayServiceCallBackPro {
    }
}
