// Stand-in for Umeng's common SDK (com.umeng.commonsdk.listener.OnGetOaidListener): receives the device id.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
