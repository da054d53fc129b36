package RentaTor;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an access token from the token URL: the first call of getAccessToken, getRefreshToken or getResponseValues
 * POSTs the parameters, the client id and secret (when set) and, in the refresh mode, the refresh token as a JSON
 * object, and keeps the answer's values.
 */
public class OAuthClient {
    private String version = "2.0";
    private String contentType = "application/json";
    private boolean interactive = false;
    private Hashtable params = new Hashtable();
    private String tokenUrl = "";
    private RequestForm requestForm = new RequestForm();
    private String grantMode = "client";
    private String clientId = "";
    private String clientSecret = "";
    private String refreshToken = "";
    private Hashtable<String, String> responseValues = null;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setParameters(Hashtable params) {
        this.params = params;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setRequestForm(RequestForm requestForm) {
        this.requestForm = requestForm;
    }

    /**
     * "refresh" sends the refresh token; any other mode the parameters alone.
     */
    public void setGrantMode(String grantMode) {
        this.grantMode = grantMode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() throws ProviderException {
        return getResponseValues().get("access_token");
    }

    public String getRefreshToken() throws ProviderException {
        return getResponseValues().get("refresh_token");
    }

    public String getAccessTokenUrl() {
        return this.tokenUrl;
    }

    /**
     * The scalar values of the token answer (access_token, refresh_token, expires_in ...) by name.
     */
    public Hashtable<String, String> getResponseValues() throws ProviderException {
        if (this.responseValues == null) {
            requestToken();
        }
        return this.responseValues;
    }

    private void requestToken() throws ProviderException {
        JSONObject body = JsonNavigator.newObject();
        for (Object key : this.params.keySet()) {
            body.put(String.valueOf(key), this.params.get(key));
        }
        if (!Util.isBlank(this.clientId)) {
            body.put("client_id", this.clientId);
        }
        if (!Util.isBlank(this.clientSecret)) {
            body.put("client_secret", this.clientSecret);
        }
        if (Util.isEqual(this.grantMode, "refresh")) {
            body.put("refresh_token", Util.defaultIfEmpty(this.refreshToken, ""));
        }
        this.requestForm.setUrl(this.tokenUrl);
        this.requestForm.setContentType(this.contentType);
        final Hashtable<String, String> values = new Hashtable<String, String>();
        HttpRequest request = new HttpRequest(this.requestForm, response -> {
            Object answer;
            try {
                answer = JsonNavigator.read(Util.defaultIfBlank((String) response.getAttribute("body"), "{}"));
            } catch (JSONException e) {
                throw ErrorFactory.create(196610, ErrorCategory.OAUTH, "The token answer is not valid JSON: {0}", e.getMessage());
            }
            if (answer instanceof JSONObject) {
                for (String key : ((JSONObject) answer).keySet()) {
                    String value = JsonNavigator.text(((JSONObject) answer).opt(key));
                    if (value != null) {
                        values.put(key, value);
                    }
                }
            }
        });
        request.setBody(body.toString());
        request.post();
        this.responseValues = values;
    }
}
