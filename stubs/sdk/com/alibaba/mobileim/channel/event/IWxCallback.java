// Stand-in for Alibaba OpenIM (not served by any registry): the result callback of IM calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... results);

    void onError(int code, String info);

    void onProgress(int progress);
}
