/*
 * Turns a subclass's service, endpoint, method and parameters into an OkHttp request, sends it
 * synchronously and maps the JSON reply to a result object. execute clears the parameter lists and
 * the serialized body, calls the subclass's onPreExecute so it can add parameters, then post
 * builds the URL, picks a request builder by HTTP method and chooses the result type by the
 * concrete class's simple name. Non-success codes come back as a result carrying the code and
 * parsed error fields. Failures leave as unchecked-looking exceptions: a raw
 * SocketTimeoutException, or a WSException holding the response code or -1.
 */
package com.solvatec.android.smartlink.services.core;

import android.app.Activity;
import android.util.Base64;

import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.companies.CompaniesResult;
import com.solvatec.android.smartlink.services.errormanager.ErrorResult;
import com.solvatec.android.smartlink.services.interceptor.Network;
import com.solvatec.android.smartlink.services.usermanager.changepassword.ChangePasswordResult;
import com.solvatec.android.smartlink.services.usermanager.login.LoginResult;
import com.solvatec.android.smartlink.services.usermanager.logout.LogoutResult;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenResult;
import com.solvatec.android.smartlink.services.usermanager.resetpassword.ResetPasswordResult;
import com.solvatec.android.smartlink.services.usermanager.updatetac.UpdateTacResult;
import com.solvatec.android.smartlink.services.vehicles.events.EventsResult;
import com.solvatec.android.smartlink.services.vehicles.realtime.RealTimeResult;
import com.solvatec.android.smartlink.services.vehicles.tracking.TrackingResult;
import com.solvatec.android.smartlink.services.vehicles.usedetails.UseDetailsResult;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import com.google.gson.Gson;

/**
 * Base class for a JSON client
 *
 * @param <R> result type
 */
public abstract class JSONClient<R extends WSResult> extends WebClient<R> {

    /**
     * Body parameters kept as two parallel lists; index i of the names matches index i of the
     * values, and insertion order is the JSON key order written.
     */
    protected ArrayList<String> bodyParamNames;
    protected ArrayList<Object> bodyParamValues;
    protected final Activity context;
    private final Class<R> resultClass;

    /**
     * Stay null until execute creates them, so addQueryParam works only once a call has started,
     * in practice from onPreExecute.
     */
    protected ArrayList<String> queryParamNames;
    protected ArrayList<Object> queryParamValues;

    /**
     * Constructor
     *
     * @param context     context
     * @param resultClass result class type
     */
    public JSONClient(Activity context, Class<R> resultClass) {
        this.resultClass = resultClass;
        this.context = context;

        // These lists are replaced again at the start of every execute, so parameters added before
        // execute are dropped.
        bodyParamNames = new ArrayList<>();
        bodyParamValues = new ArrayList<>();
    }

    /**
     * Add body parameter
     *
     * @param name  argument name
     * @param value argument value
     */
    protected void addBodyParam(String name, Object value) {
        // A null name is ignored; a null value is kept and later written as JSON null.
        if (name == null) return;
        bodyParamNames.add(name);
        bodyParamValues.add(value);
    }

    /**
     * Add query parameter
     *
     * @param name  argument name
     * @param value argument value
     */
    protected void addQueryParam(String name, Object value) {
        // Same rule as body parameters: null names skipped, null values kept and sent as the text
        // "null" by buildGet.
        if (name == null) return;
        queryParamNames.add(name);
        queryParamValues.add(value);
    }

    /**
     * Execute the call
     *
     * @param params pre execution call parameters
     * @return result
     */
    public R execute(Object... params) {
        // Fresh lists per call so a client instance reused for a second call, or retried by
        // SolvatecClient, does not resend the previous call's parameters.
        bodyParamNames = new ArrayList<>();
        bodyParamValues = new ArrayList<>();
        queryParamNames = new ArrayList<>();
        queryParamValues = new ArrayList<>();
        // Cleared so a call without body parameters sends an empty body instead of the last call's
        // JSON.
        stringRequest = "";
        // Subclasses add their parameters here; it must run before post, which reads the lists.
        onPreExecute(params);
        return post();
    }

    protected abstract void onPreExecute(Object... params);

    protected abstract String getEndPoint();

    protected abstract String getService();

    /**
     * Default NO matches none of the builders in post, so a subclass must override this to send
     * anything.
     */
    protected HttpMethod getHttpMethod() {
        return HttpMethod.NO;
    }

    /**
     * Appends every query parameter through String.valueOf, e.g. name "page" with value 2 gives
     * "?page=2"; body parameters are ignored for GET.
     */
    private Request buildGet(HttpUrl.Builder urlBuilder) {
        for (int i = 0; i < queryParamNames.size(); i++) {
            String name = queryParamNames.get(i);
            String value = String.valueOf(queryParamValues.get(i));
            urlBuilder.addQueryParameter(name, value);
        }
        String token = Preferences.getInstance(context).getAccessToken();
        String url = urlBuilder.build().toString();

        Request.Builder reqBuilder = new Request.Builder();
        // The bearer header is added only when a token is stored, so GETs can go out
        // unauthenticated.
        if (token != null) {
            reqBuilder.header("Authorization", "Bearer " + token);
        }

        return reqBuilder.header("Content-Type", "application/json; charset=utf-8")
                .url(url)
                .build();
    }

    /**
     * Sends only body parameters as JSON; query parameters are not added to the URL here.
     */
    private Request buildPatch(HttpUrl.Builder urlBuilder) throws JSONException {
        String url = urlBuilder.build().toString();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject json = null;
        // The JSON object exists only when there are body parameters, so with none the loop does
        // not run and the body stays the empty string.
        if (bodyParamNames != null && bodyParamNames.size() > 0)
            json = new JSONObject();
        for (int i = 0; i < bodyParamNames.size(); i++) {
            String name = bodyParamNames.get(i);
            Object value = bodyParamValues.get(i);
            // Writing JSONObject.NULL keeps the key in the JSON instead of dropping it, as a plain
            // null put would.
            if (value == null)
                json.put(name, JSONObject.NULL);
            else
                json.put(name, value);

        }

        if (json != null) {
            // Pretty-printed with an indent of 4; this same string is logged by post.
            stringRequest = json.toString(4);
        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, stringRequest);
        String token = Preferences.getInstance(context).getAccessToken();

        Request.Builder reqBuilder = new Request.Builder();
        // Unlike buildGet, the bearer header is set whether or not a token is stored.
        reqBuilder.header("Authorization", "Bearer " + token);

        return reqBuilder.header("Content-Type", "application/json; charset=utf-8")
                .url(url)
                .patch(body)
                .build();
    }

    /**
     * Adds query parameters to the URL and body parameters as a JSON body, then picks the
     * Authorization header from the concrete class name.
     */
    private Request buildPost(HttpUrl.Builder urlBuilder) throws JSONException {
        for (int i = 0; i < queryParamNames.size(); i++) {
            String name = queryParamNames.get(i);
            String value = String.valueOf(queryParamValues.get(i));
            urlBuilder.addQueryParameter(name, value);
        }
        String url = urlBuilder.build().toString();

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject json = null;
        if (bodyParamNames != null && bodyParamNames.size() > 0)
            json = new JSONObject();
        for (int i = 0; i < bodyParamNames.size(); i++) {
            String name = bodyParamNames.get(i);
            Object value = bodyParamValues.get(i);
            if (value == null)
                json.put(name, JSONObject.NULL);
            else
                json.put(name, value);
        }

        if (json != null) {
            stringRequest = json.toString(4);
        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, stringRequest);
        String token = Preferences.getInstance(context).getAccessToken();

        Request.Builder reqBuilder = new Request.Builder();
        // Login and token refresh send Basic credentials made of an empty user name, a colon and
        // the stored client secret; ResetPasswordClient sends no Authorization header; every other
        // POST sends the bearer token. Renaming one of these classes changes which branch it
        // takes.
        if (getClass().getSimpleName().equals("RefreshTokenClient") || getClass().getSimpleName().equals("LoginClient")) {
            String credentials = ":" + Preferences.getInstance(context).getClientSecret();
            // NO_WRAP keeps the Base64 text on one line, since a line break inside a header value
            // would break the request.
            String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            reqBuilder.header("Authorization", "Basic " + base64EncodedCredentials);
        } else if (!getClass().getSimpleName().equals("ResetPasswordClient")) {
            reqBuilder.header("Authorization", "Bearer " + token);
        }

        return reqBuilder
                .header("Content-Type", "application/json; charset=utf-8")
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Reset by execute; it is only overwritten when there are body parameters.
     */
    private String stringRequest = "";

    /**
     * Loads input asset stream into string
     *
     * @param inFile to be parsed
     * @return file string loaded
     */
    public String loadJSONFromAsset(String inFile) {
        // Reads a bundled asset as UTF-8 text, sizing the buffer from available() and reading
        // once; returns null when the asset cannot be opened or read.
        String contents = "";

        try {
            InputStream stream = context.getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            contents = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return contents;
    }

    /**
     * Sends the request and maps the response. Only a timeout or a wrapped WSException leaves this
     * method (a 502 answer leaves as one, for SolvatecClient to retry); other HTTP error codes come
     * back as a result object.
     */
    @SuppressWarnings("unchecked")
    protected R post() {
        String service = getService();
        String endPoint = getEndPoint();

        String url;
        // An empty endpoint gives WS plus the service, e.g. WS + "companies/" for the companies
        // client; otherwise a slash and the endpoint are appended.
        if (endPoint.equals("")) {
            url = WS + service;
        } else {
            url = WS + service + "/" + endPoint;
        }

        // Stays null until a response code is known, which tells the catch block whether to report
        // the real code or -1.
        R result = null;

        try {
            HttpMethod httpMethod = getHttpMethod();

            OkHttpClient client = Network.INSTANCE.okHttpBuilder();

            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

            Request request = null;
            // Only GET, POST and PATCH get a request; for any other method request stays null, the
            // next line throws, and the caller sees a WSException with code -1.
            if (httpMethod == HttpMethod.GET)
                request = buildGet(urlBuilder);
            else if (httpMethod == HttpMethod.POST)
                request = buildPost(urlBuilder);
            else if (httpMethod == HttpMethod.PATCH)
                request = buildPatch(urlBuilder);

            DebugLog.print("API CALL ", request.method() + " " + request.url());

            // Records the calling class's simple name before the request is sent, so it is stored
            // even when the call then fails.
            Preferences.getInstance(context).setLastServiceCalled(this.getClass().getSimpleName());

            // Logs the serialized body; for GET it is always the empty string that execute set.
            switch (httpMethod) {
                case PUT:
                    DebugLog.print("Put", stringRequest);
                    break;
                case PATCH:
                    DebugLog.print("Patch", stringRequest);
                    break;
                case HEAD:
                    DebugLog.print("Head", stringRequest);
                    break;
                case POST:
                    DebugLog.print("Post", stringRequest);
                    break;
                case GET:
                    DebugLog.print("Get", stringRequest);
                    break;
            }

            // Blocking call, so post must run off the UI thread, as ServiceTask does from
            // doInBackground.
            Response response = client.newCall(request).execute();

            Integer responseCode = response.code();

            DebugLog.print("API STATUS CODE", String.valueOf(responseCode));

            // The body can be read only once, so this string is reused for both success parsing
            // and error parsing.
            String responseValue = response.body().string();
            DebugLog.print("API RESULT", responseValue);

            if (responseValue == null) {
                throw new Exception("Result of JSONClient is null");
            }

            Gson parser = new Gson();
            // 200, 201 and 204 count as success, the same set ServiceTask treats as success.
            if (responseCode == 200 || responseCode == 201 || responseCode == 204) {
                WSResult wsresult;
                // The target type is chosen from the runtime class's simple name, not from
                // resultClass; a client absent from this list gets an empty instance of
                // resultClass with only the code filled in.
                switch (getClass().getSimpleName()) {
                    case "CompaniesClient":
                        wsresult = parser.fromJson(responseValue, CompaniesResult.class);
                        break;
                    case "LoginClient":
                        wsresult = parser.fromJson(responseValue, LoginResult.class);
                        break;
                    case "RefreshTokenClient":
                        wsresult = parser.fromJson(responseValue, RefreshTokenResult.class);
                        break;
                    case "UseDetailsClient":
                        wsresult = parser.fromJson(responseValue, UseDetailsResult.class);
                        break;
                    case "RealTimeClient":
                        wsresult = parser.fromJson(responseValue, RealTimeResult.class);
                        break;
                    case "VehiclesClient":
                        wsresult = parser.fromJson(responseValue, VehiclesResult.class);
                        break;
                    case "TrackingClient":
                        wsresult = parser.fromJson(responseValue, TrackingResult.class);
                        break;
                    case "EventsClient":
                        wsresult = parser.fromJson(responseValue, EventsResult.class);
                        break;
                    case "UpdateTacClient":
                        wsresult = parser.fromJson(responseValue, UpdateTacResult.class);
                        break;
                    case "LogoutClient":
                        wsresult = parser.fromJson(responseValue, LogoutResult.class);
                        break;
                    case "ResetPasswordClient":
                        wsresult = parser.fromJson(responseValue, ResetPasswordResult.class);
                        break;
                    case "ResetPasswordConfirmClient":
                        wsresult = parser.fromJson(responseValue, ChangePasswordResult.class);
                        break;
                    default:
                        wsresult = null;
                        break;
                }

                // Also reached when Gson returns null, as for an empty 204 body, so the caller
                // always gets a non-null result on success.
                if (wsresult == null) {
                    result = resultClass.newInstance();
                } else {
                    // Unchecked cast; it holds only while each listed class name is paired with
                    // the result type its subclass declares as R.
                    result = (R) wsresult;
                }

                result.responseCode = responseCode;
                return result;
            } else {
                // The result is created before the 502 check so the catch block can wrap the
                // exception with code 502 and SolvatecClient can retry it.
                result = resultClass.newInstance();
                result.responseCode = responseCode;
                // Example: a 502 answer sets result.responseCode to 502, throws here, and leaves
                // post as WSException(e, 502).
                if (responseCode == 502) {
                    throw new Exception("Bad gateway");
                }
                // a body that is not a parsable error still yields the result with its code
                try {
                    // A body that is not JSON, or is empty so Gson yields null, throws inside this
                    // try; the exception is printed and the result goes back with only its code
                    // set.
                    ErrorResult errorResult = parser.fromJson(responseValue, ErrorResult.class);
                    result.msg = errorResult.getDescription();
                    result.errorName = errorResult.getError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        } catch (SocketTimeoutException e) {
            // Rethrown unwrapped so SolvatecClient can recognise it and retry.
            throw sneakyThrow(new SocketTimeoutException());
        } catch (Exception e) {
            // A null result means the failure came before any response, such as a connection error
            // or a missing request, so -1 stands in for the code.
            if (result == null) {
                throw sneakyThrow(new WSException(e, -1));
            } else {
                throw sneakyThrow(new WSException(e, result.responseCode));
            }
        }
    }

    /**
     * Throws the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception is thrown without being
        // declared; the RuntimeException return type lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
