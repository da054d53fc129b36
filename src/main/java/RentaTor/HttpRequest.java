package RentaTor;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

/**
 * Sends a request as its form describes it and hands the answer to the response handler (the JSON reader); an
 * HTTP error status becomes the exception the error handler makes of the answer.
 */
public class HttpRequest {
    private static HttpClient client;
    private final RequestForm form;
    private final ResponseHandler handler;
    private PagedRequestErrorHandler errorHandler = new PagedRequestErrorHandler();
    private String body = "";

    public HttpRequest(RequestForm form, ResponseHandler handler) {
        this.form = form;
        this.handler = handler;
    }

    public void setErrorHandler(PagedRequestErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void send() throws ProviderException {
        get();
    }

    public void execute() throws ProviderException {
        get();
    }

    public void dispatch() throws ProviderException {
        get();
    }

    public void run() throws ProviderException {
        get();
    }

    public void get() throws ProviderException {
        request("GET");
    }

    public void post() throws ProviderException {
        request("POST");
    }

    public void put() throws ProviderException {
        request("PUT");
    }

    public void delete() throws ProviderException {
        request("DELETE");
    }

    private static synchronized HttpClient getClient() {
        if (client == null) {
            client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
                    .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(60)).build();
        }
        return client;
    }

    private void request(String method) throws ProviderException {
        java.net.http.HttpRequest.Builder builder;
        try {
            builder = java.net.http.HttpRequest.newBuilder(URI.create(this.form.getUrl())).timeout(Duration.ofMinutes(5));
        } catch (IllegalArgumentException e) {
            throw ErrorFactory.create(327683, ErrorCategory.HTTP, "Invalid URL {0}: {1}", this.form.getUrl(), e.getMessage());
        }
        boolean hasBody = !Util.isEmpty(this.body) || method.equals("POST") || method.equals("PUT");
        builder.method(method, hasBody ? java.net.http.HttpRequest.BodyPublishers.ofString(Util.defaultIfEmpty(this.body, ""))
                : java.net.http.HttpRequest.BodyPublishers.noBody());
        builder.header("Accept", "application/json");
        if (hasBody && !Util.isBlank(this.form.getContentType())) {
            builder.header("Content-Type", this.form.getContentType());
        }
        if (!Util.isBlank(this.form.getAuthorization())) {
            builder.header("Authorization", this.form.getAuthorization());
        }
        for (Map.Entry<String, String> header : this.form.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        HttpResponse<String> response;
        try {
            response = getClient().send(builder.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw ErrorFactory.create(327683, ErrorCategory.HTTP, "Could not reach {0}: {1}", this.form.getUrl(), Util.getErrorMessage(e));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ErrorFactory.create(327683, ErrorCategory.HTTP, "The request to {0} was interrupted.", this.form.getUrl());
        }
        if (response.statusCode() >= 400) {
            throw this.errorHandler.handleError(response.statusCode(), response.body(), this.form);
        }
        if (this.handler != null) {
            Command answer = new Command();
            answer.setAttribute("body", response.body());
            answer.setAttribute("status", response.statusCode());
            this.handler.handleResponse(answer);
        }
    }
}
