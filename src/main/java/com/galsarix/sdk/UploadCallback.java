package com.galsarix.sdk;

/**
 * What MultipartUploader reports of one upload.
 */
interface UploadCallback {
	/**
	 * MultipartUploader only ever passes 100, once the request body is written.
	 */
	void onProgress(int progress);

	void onSuccess(String responseData);

	void onError(int status);
}
