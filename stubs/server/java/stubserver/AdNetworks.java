// Stands in for the ad networks the in-house ad SDK calls (io/elvetec/ads/xwiread_sdk): the Adcrops
// list, the Smart-C list, the Elvetec modifier and impression count, plus the pages their links open.
// It answers on the content server, from the "ads" part of the same catalogue.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static stubserver.ContentServer.map;

/**
 * Paths are those of the SDK's hosts, so only the scheme and host change when the SDK is pointed
 * here: ad/p/txt (Adcrops), sdk (Smart-C), v1/advertisement_modifiers (Elvetec),
 * v1/impression_count (Elvetec report). Ad links go to ads/landing, decorated clicks through
 * ads/cushion, the Adcrops beacon to ads/beacon.
 */
public class AdNetworks {
    private final Catalogue.Ads ads;
    /** Impressions counted per "<report>:<ad key>" since the server started. */
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    AdNetworks(Catalogue.Ads ads) {
        this.ads = ads;
    }

    /** The answer for an ad path, or null when the path is not an ad path. */
    MockResponse answer(String path, HttpUrl url, String base) {
        switch (path) {
            case "ad/p/txt": {
                List<Object> list = new ArrayList<>();
                for (Catalogue.AdcropsAd ad : ads.adcrops) {
                    String key = "1:" + ad.articleId;
                    list.add(map("article_id", ad.articleId, "title", ad.title, "description", ad.description,
                            "detail", ad.detail, "link_url", base + "ads/landing?ad_key=" + key,
                            "image_icon_144", base + "images/" + ad.icon, "beacon_url", base + "ads/beacon?ad_key=" + key));
                }
                return ContentServer.json(200, map("ads", list));
            }
            case "sdk": {
                List<Object> list = new ArrayList<>();
                for (Catalogue.SmartCAd ad : ads.smartc) {
                    // The SDK appends "<user id>&companyid=2" to click_url.
                    list.add(map("promotion_id", ad.promotionId, "official_name", ad.name,
                            "promotion_description", ad.description, "icon_image", base + "images/" + ad.icon,
                            "click_url", base + "ads/landing?ad_key=2:" + ad.promotionId + "&uid="));
                }
                return ContentServer.json(200, map("data", list));
            }
            case "v1/advertisement_modifiers": {
                List<Object> replaces = new ArrayList<>();
                for (Catalogue.Replace r : ads.replaces) {
                    replaces.add(map("adKey", r.adKey, "redirectUrl", r.cushion ? base + "ads/cushion" : "",
                            "imageUrl144x144", "", "imageUrl300x200", base + "images/" + r.banner,
                            "title", r.title, "description", r.description, "linkText", r.linkText));
                }
                return ContentServer.json(200, map("data", map("adsRotationLimit", ads.rotationLimit,
                        "priorities", ads.priorities, "ignorances", ads.ignorances, "replaces", replaces)));
            }
            case "v1/impression_count":
                return count("impression", url.queryParameter("ad_key"));
            case "ads/beacon":
                return count("beacon", url.queryParameter("ad_key"));
            case "ads/cushion":
                // The SDK puts the ad's own url in "url" (and its key in the fragment, never sent).
                return html("<p>Advertisement</p><p><a href=\"" + escape(url.queryParameter("url")) + "\">Open</a></p>");
            case "ads/landing":
                return html("<p>Landing page of ad " + escape(url.queryParameter("ad_key")) + "</p>");
            default:
                return null;
        }
    }

    /** How often "impression" or "beacon" reached this server for the ad key. */
    public int counted(String report, String adKey) {
        AtomicInteger count = counts.get(report + ":" + adKey);
        return count == null ? 0 : count.get();
    }

    private MockResponse count(String report, String adKey) {
        if (adKey == null) {
            return ContentServer.error(400, "ad_key missing");
        }
        int count = counts.computeIfAbsent(report + ":" + adKey, k -> new AtomicInteger()).incrementAndGet();
        return ContentServer.json(200, map("ad_key", adKey, "count", count));
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
