/*
 * Stand-in server route: the upload server that FileUtils.uploadFile posts to
 * (/AndroidUploadServer/upload.do, a multipart form with "msg" and "file"). It keeps each upload,
 * its msg and the file's bytes, in the state's "uploads" list and answers success.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONObject;

final class UploadRoutes {

    static void register(StubServer server) {
        server.route("/AndroidUploadServer/upload.do", (request, state) -> {
            JSONObject upload = new JSONObject();
            upload.put("msg", request.param("msg"));
            upload.put("file", request.files.get("file"));
            state.list("uploads").add(upload);
            return AccountRoutes.answer("0000", "上传成功");
        });
    }
}
