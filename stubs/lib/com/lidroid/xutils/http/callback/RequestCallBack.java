// Stand-in for the xUtils 2 library, written for this project.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * There is no onCancelled here, which xUtils 2's RequestCallBack also offers.
 */
public abstract class RequestCallBack<T> {

    /** Called on the sending thread before the request starts. */
    public void onStart() {
    }

    /** Called on the main thread once the whole answer is read. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
