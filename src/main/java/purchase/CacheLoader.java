package purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.analytics.ProgressDialogHelper;
import articles.ArticleStore;
import com.reader.app.R;
import config.VerifierConfig;
import customobjects.IssueObject;
import data.ContentsStore;
import data.IssueLinkStore;
import dialogs.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the magazine server. The server's base URL is the "serverurl" setting; the account is
 * the "username"/"password" pair the sign-in screen saves. Failures are reported to the analytics
 * helper when there is one.
 */
public final class CacheLoader {

    private final ProgressDialogHelper tracker;
    private final VerifierConfig verifierConfig;
    private HttpClient client;

    public CacheLoader(ProgressDialogHelper tracker) {
        this.tracker = tracker;
        this.verifierConfig = null;
    }

    public CacheLoader(VerifierConfig verifierConfig) {
        this.tracker = null;
        this.verifierConfig = verifierConfig;
    }

    /** The store's issues, with the account's purchases marked; null when the server fails. */
    public final ArrayList fetchIssues(Context context, boolean ownedOnly) {
        return readIssues(context, "/issues", ownedOnly);
    }

    /** The free issues; null when the server fails. */
    public final ArrayList loadIssues(Context context, boolean ownedOnly) {
        return readIssues(context, "/free", ownedOnly);
    }

    /** Throws when the count cannot be had, so callers keep the count they had. */
    public final int fetchIssueCount(Context context) throws IOException, JSONException {
        JSONObject json = getJson(context, "/count", new ArrayList<NameValuePair>());
        if (json == null) throw new IOException("no issue count");
        return json.getInt("count");
    }

    public final boolean addIssue(Context context, String guid, boolean free, String receipt) {
        List<NameValuePair> params = account(context);
        params.add(new BasicNameValuePair("guid", guid));
        params.add(new BasicNameValuePair("free", String.valueOf(free)));
        params.add(new BasicNameValuePair("receipt", receipt));
        return success(postJson(context, "/account/add", params));
    }

    public final boolean login(Context context, String username, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        return success(postJson(context, "/account/login", params));
    }

    public final boolean createAccount(Context context, String username, String password, String email,
                                       String extra, boolean newsletter, boolean partner) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("newsletter", String.valueOf(newsletter)));
        params.add(new BasicNameValuePair("partner", String.valueOf(partner)));
        return success(postJson(context, "/account/create", params));
    }

    /** 0 subscribed, 1 the check failed, 2 no valid subscription. */
    public final int validateReceipt(Context context) {
        JSONObject json = postJson(context, "/receipt", account(context));
        return json == null ? 1 : json.optInt("status", 1);
    }

    /** Stores the issue's chapters in ContentsStore; false when the server fails. */
    public final boolean loadContents(Context context, String guid) {
        JSONArray items = getArray(context, "/issues/" + guid + "/contents", "contents");
        if (items == null) return false;
        ContentsStore store = new ContentsStore(context).open();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || !item.has("page")) {
                track(2, "contents/" + guid);
                continue;
            }
            store.saveContent(guid, item.optInt("page"), item.optString("title"), item.optString("description"));
        }
        store.close();
        return true;
    }

    /**
     * Runs once an issue's download starts: stores its links and articles and fetches its gallery
     * images into the issue's cache folder.
     */
    public final void load(Context context, IssueObject issue) {
        JSONArray links = getArray(context, "/issues/" + issue.guid + "/links", "links");
        if (links != null) {
            IssueLinkStore store = new IssueLinkStore(context).open();
            store.deleteLinks(issue.guid);
            String cover = issue.coverUrl + "low/0000.jpg";
            for (int i = 0; i < links.length(); i++) {
                JSONObject l = links.optJSONObject(i);
                if (l == null) {
                    track(2, "links/" + issue.guid);
                    continue;
                }
                String type = l.optString("type");
                int page = l.optInt("page");
                float left = (float) l.optDouble("left"), right = (float) l.optDouble("right");
                float top = (float) l.optDouble("top"), bottom = (float) l.optDouble("bottom");
                int red = l.optInt("red"), green = l.optInt("green"), blue = l.optInt("blue"), shape = l.optInt("shape");
                if (type.equals("page")) {
                    store.addPageLink(issue.title, issue.guid, cover, page, left, right, top, bottom, l.optInt("pagejump"), red, green, blue, shape);
                } else if (type.equals("url")) {
                    store.addUrlLink(issue.title, issue.guid, cover, page, left, right, top, bottom, l.optString("url"), red, green, blue, shape);
                } else if (type.equals("video")) {
                    store.addVideoLink(issue.title, issue.guid, cover, page, left, right, top, bottom,
                            resolve(context, l.optString("videourl")), l.optString("videotext"), red, green, blue, shape);
                } else if (type.equals("media")) {
                    store.addMediaLink(issue.title, issue.guid, cover, page, left, right, top, bottom,
                            resolve(context, l.optString("videourl")), l.optString("videotext"), red, green, blue, shape);
                } else if (type.equals("gallery")) {
                    String name = l.optString("galleryname");
                    store.addGalleryLink(issue.title, issue.guid, cover, page, left, right, top, bottom, l.optString("galleryid"), name, red, green, blue, shape);
                    File dir = new File(context.getExternalCacheDir() + "/" + issue.title + "/gallery/" + name + "/");
                    dir.mkdirs();
                    for (int n = 0; n < l.optInt("images"); n++) {
                        download(issue.coverUrl + "gallery/" + name + "/" + n + ".jpg", new File(dir, DeviceUtils.pageFileName(n)));
                    }
                } else if (type.equals("phone")) {
                    store.addPhoneLink(issue.title, issue.guid, cover, page, left, right, top, bottom, l.optString("phone"), red, green, blue, shape);
                } else if (type.equals("email")) {
                    store.addEmailLink(issue.title, issue.guid, cover, page, left, right, top, bottom, l.optString("email"), red, green, blue, shape);
                }
            }
            store.close();
        }
        JSONArray articles = getArray(context, "/issues/" + issue.guid + "/articles", "articles");
        if (articles != null) {
            ArticleStore store = new ArticleStore(context).open();
            ArrayList saved = store.getArticles(issue.guid, -1);
            for (int i = 0; saved != null && saved.isEmpty() && i < articles.length(); i++) {
                JSONObject a = articles.optJSONObject(i);
                if (a == null) {
                    track(2, "articles/" + issue.guid);
                    continue;
                }
                store.saveArticle(issue.guid, a.optInt("from"), a.optInt("to"), a.optString("content"));
            }
            store.close();
        }
    }

    /** Asks the server to verify the purchase of a sku. */
    public final boolean verifyOnServer(Context context, String sku, boolean onServerSide, String receipt) {
        List<NameValuePair> params = account(context);
        params.add(new BasicNameValuePair("sku", sku));
        params.add(new BasicNameValuePair("receipt", receipt));
        JSONObject json = postJson(context, "/verify", params);
        return json != null && json.optBoolean("verified", false);
    }

    /**
     * Checks the store's signature of the purchase saved for the sku against the configured
     * public key; without a key nothing verifies.
     */
    public final boolean verifyLocally(Context context, String sku) {
        if (verifierConfig == null || verifierConfig.publicKey == null || verifierConfig.publicKey.length() == 0) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = preferences.getString("purchase_" + sku, null);
        String signature = preferences.getString("signature_" + sku, null);
        if (data == null || signature == null) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(verifierConfig.publicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(data.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private ArrayList readIssues(Context context, String path, boolean ownedOnly) {
        List<NameValuePair> params = account(context);
        if (ownedOnly) params.add(new BasicNameValuePair("owned", "1"));
        JSONObject json = getJson(context, path, params);
        JSONArray items = json == null ? null : json.optJSONArray("issues");
        if (items == null) {
            if (json != null) track(1, path);
            return null;
        }
        ArrayList issues = new ArrayList();
        String label = context.getString(R.string.issue_label);
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject o = items.getJSONObject(i);
                issues.add(new IssueObject(o.getString("title"), o.getString("guid"), label + " " + o.getInt("issueno") + ": " + o.getString("title"),
                        o.optString("synopsis"), o.getInt("pages"), o.optInt("previewpages"), o.getInt("issueno"),
                        resolve(context, o.getString("folder")), o.optInt("price"), o.optString("sku"),
                        o.optBoolean("purchased"), o.optInt("categoryorder"), o.optString("catname")));
            } catch (JSONException e) {
                track(2, path);
            }
        }
        return issues;
    }

    private static boolean success(JSONObject json) {
        return json != null && json.optBoolean("success", false);
    }

    private List<NameValuePair> account(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", preferences.getString("username", "")));
        params.add(new BasicNameValuePair("password", preferences.getString("password", "")));
        return params;
    }

    private static String baseUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("serverurl", context.getString(R.string.server_url));
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** A server path made absolute against the base URL. */
    private static String resolve(Context context, String path) {
        return path.startsWith("http") ? path : baseUrl(context) + "/" + path;
    }

    private JSONArray getArray(Context context, String path, String name) {
        JSONObject json = getJson(context, path, new ArrayList<NameValuePair>());
        JSONArray array = json == null ? null : json.optJSONArray(name);
        if (json != null && array == null) track(1, path);
        return array;
    }

    private JSONObject getJson(Context context, String path, List<NameValuePair> params) {
        StringBuilder url = new StringBuilder(baseUrl(context) + path);
        for (int i = 0; i < params.size(); i++) {
            url.append(i == 0 ? '?' : '&').append(params.get(i).getName()).append('=')
                    .append(android.net.Uri.encode(params.get(i).getValue()));
        }
        return parse(path, execute(new HttpGet(url.toString()), path));
    }

    private JSONObject postJson(Context context, String path, List<NameValuePair> params) {
        try {
            HttpPost post = new HttpPost(baseUrl(context) + path);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            return parse(path, execute(post, path));
        } catch (IOException e) {
            track(0, path);
            return null;
        }
    }

    private JSONObject parse(String path, String body) {
        if (body == null) return null;
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            track(1, path);
            return null;
        }
    }

    /** The response body, whatever its status; null when the server cannot be reached. */
    private String execute(HttpUriRequest request, String path) {
        try {
            HttpResponse response = client().execute(request);
            HttpEntity entity = response.getEntity();
            return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            track(0, path);
            return null;
        }
    }

    private void download(String url, File target) {
        try {
            HttpResponse response = client().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) {
                EntityUtils.consume(response.getEntity());
                track(0, url);
                return;
            }
            InputStream in = response.getEntity().getContent();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            out.close();
            in.close();
        } catch (Exception e) {
            track(0, url);
        }
    }

    /** Reports a failure: 0 a download, 1 a JSON reply, 2 one object in a reply. */
    private void track(int kind, String what) {
        if (tracker == null) return;
        if (kind == 0) tracker.trackDownloadFailure(what);
        else if (kind == 1) tracker.trackJsonParseFailure(what);
        else tracker.trackJsonObjectParseFailure(what);
    }

    private HttpClient client() throws Exception {
        if (client == null) {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            registry.register(new Scheme("https", new TlsSocketFactory(this, trustStore), 443));
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
        }
        return client;
    }
}
