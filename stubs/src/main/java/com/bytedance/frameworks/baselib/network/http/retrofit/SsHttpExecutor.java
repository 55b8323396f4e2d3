// Stand-in for the network stack's executor of asynchronous calls (com.bytedance.frameworks.baselib.network.http.retrofit): the Retrofit stand-in runs its calls where they are made, so it is only handed on.
package com.bytedance.frameworks.baselib.network.http.retrofit;

public class SsHttpExecutor {
}
