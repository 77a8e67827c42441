// Stand-in for the UC pay SDK: its result callback.
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(SDKError sdkError);
}
