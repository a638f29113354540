package rpc2.http;

import net.UrlPost;

import rpc2.proxy.RequestTransport;

/**
 * Sends RPC requests by posting them to a URL.
 */
public class HttpTransport implements RequestTransport
{
    private String url;

    public HttpTransport(String url) {
        this.url = url;
    }

    @Override
    public String send(String requestData) throws Exception {
        UrlPost urlPost = new UrlPost();
        urlPost.setEnabled(true);
        return urlPost.post(url, requestData);
    }
}
