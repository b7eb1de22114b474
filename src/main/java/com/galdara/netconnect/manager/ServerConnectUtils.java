package com.galdara.netconnect.manager;

import com.galdara.inputpasswdlib.shrink.FlowableAdapter;
import com.galdara.inputpasswdlib.shrink.HttpRequestManager;
import com.galdara.inputpasswdlib.shrink.JsonUtils;
import com.galdara.inputpasswdlib.shrink.RequestBuilder;
import com.galdara.inputpasswdlib.shrink.ResponseClassHandler;
import com.galdara.inputpasswdlib.shrink.ResultTransformer;
import com.galdara.netconnect.actionParams.BaseRequestParams;
import com.galdara.netconnect.actionParams.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public class ServerConnectUtils {
	/**
	 * para is serialized with JsonUtils.toJson, and responseType goes to ResponseClassHandler.
	 * The caller's transformer runs after ResultTransformer, so it sees the already-transformed
	 * stream. The cast is unchecked.
	 */
	public static Flowable<BaseResponse> postRequest(String url,
			BaseRequestParams para, Class responseType,FlowableTransformer transformer) {
		RequestBuilder builder = HttpRequestManager.post(url);
		builder.jsonBody(JsonUtils.toJson(para));
		builder.converter(new ResponseClassHandler(responseType));
		return ((Flowable<BaseResponse>) builder.adapt(new FlowableAdapter()))
				.compose(new ResultTransformer()).compose(transformer);
	}
}
