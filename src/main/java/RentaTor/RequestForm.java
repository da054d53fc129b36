package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * What a request is sent with: the URL, the content type, the authorization and other headers, the headers and
 * values not to be shown, and the JSON paths of the error message in an error answer.
 */
public class RequestForm {
    private String url = "";
    private String contentType = "application/json";
    private String authScheme = "";
    private String authorization = "";
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private String maskedHeaders = "";
    private final ArrayList<String> maskedValues = new ArrayList<String>();
    private final ArrayList<String> errorPaths = new ArrayList<String>();

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthScheme() {
        return this.authScheme;
    }

    public void setAuthScheme(String authScheme) {
        this.authScheme = authScheme;
    }

    public String getAuthorization() {
        return this.authorization;
    }

    /**
     * The value of the Authorization header ("Bearer ..."), sent whatever the scheme.
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void addHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public LinkedHashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * The comma-separated names of the headers whose values are not shown.
     */
    public void setMaskedHeaders(String maskedHeaders) {
        this.maskedHeaders = maskedHeaders;
    }

    public String getMaskedHeaders() {
        return this.maskedHeaders;
    }

    /**
     * The names of the parameters whose values are not shown.
     */
    public ArrayList<String> getMaskedValues() {
        return this.maskedValues;
    }

    public void addErrorPath(String path) {
        if (!this.errorPaths.contains(path)) {
            this.errorPaths.add(path);
        }
    }

    /**
     * The paths of the error message, in order: the last one the answer has gives the message.
     */
    public ArrayList<String> getErrorPaths() {
        return this.errorPaths;
    }

    /**
     * Adds the paths given under "errormessagepath".
     */
    public void setErrorSettings(Hashtable<String, String[]> settings) {
        String[] paths = settings.get("errormessagepath");
        for (int i = 0; paths != null && i < paths.length; i++) {
            addErrorPath(paths[i]);
        }
    }
}
