/*
 * Declares the multipart upload endpoints served by getUploadApiInterface on the upload host. Each
 * call sends three caller-built parts: the file, its size and the target directory.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.ImageList;
import com.valmerix.datamodels.StatusMessage;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;

public interface UploadApi {

    /**
     * This posts to upload/addProfileImage and decodes the reply as ImageList.
     */
    @Multipart
    @POST("upload/addProfileImage")
    Call<ImageList> uploadAttachment(@Part MultipartBody.Part filePart, @Part MultipartBody.Part fileSize, @Part MultipartBody.Part directory);

    /**
     * This posts to upload/addImage and decodes only a StatusMessage.
     */
    @Multipart
    @POST("upload/addImage")
    Call<StatusMessage> uploadForumImage(@Part MultipartBody.Part filePart, @Part MultipartBody.Part fileSize, @Part MultipartBody.Part directory);
}
