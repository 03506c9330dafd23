/*
 * Turns a YouTube or Vimeo link into a thumbnail image URL or a playable video URL and delivers
 * the result through the listener set beforehand. YouTube thumbnails are built locally from the
 * video id. Vimeo links go through the Vimeo videos API with a bearer token. Raw responses are
 * kept in the shared ResponseCache under the request URL, and the cached copy is parsed instead of
 * making a new request. Every failure path reports an empty string, so a listener must treat "" as
 * "no result".
 */
package com.capgemini.edge.capgeminiengagement.helpers;

import android.net.UrlQuerySanitizer;

import com.capgemini.edge.capgeminiengagement.api.APIRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResponseCache;
import unnamed.Logger;

public class VideoUrlResolver
{
    public enum VimeoThumbnailSize { LARGE, SMALL }

    public interface ThumbnailListener
    {
        void onThumbnailReady(String url);
    }

    public interface VideoUrlListener
    {
        void onVideoUrlReady(String url);
    }

    /**
     * Sent as the Bearer credential on every Vimeo API request.
     */
    String accessToken = "YOUR_VIMEO_ACCESS_TOKEN";

    /**
     * Both listeners may be null; results are then computed but dropped.
     */
    private ThumbnailListener thumbnailListener;
    private VideoUrlListener urlListener;

    public VideoUrlResolver()
    {

    }

    private void loadYoutubeThumbnail(String url)
    {
        String videoId;
        //If it's an embedded value
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        // For an embed link such as ".../embed/abc123", the id is the text after the last slash,
        // giving "abc123". Otherwise it is read from the "v" query parameter.
        if (url.contains("embed"))
            videoId = url.substring(url.lastIndexOf("/") + 1);
        else
            videoId = sanitizer.getValue("v");

        String thumbnail_URL = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", videoId);


        notifyThumbnail(thumbnail_URL);
    }

    private void parseVimeoThumbnail(String jsonData, VimeoThumbnailSize sizeToLoad)
    {
        try
        {
            JSONArray jsArray = new JSONObject(jsonData).getJSONObject("pictures").getJSONArray("sizes");

            JSONObject jsObject;

            // LARGE takes the last entry of pictures.sizes. SMALL takes index 2 when there are at
            // least three entries and falls back to the last entry otherwise. With five sizes,
            // SMALL gives index 2 and LARGE gives index 4.
            if (sizeToLoad == VimeoThumbnailSize.LARGE)
                jsObject = jsArray.getJSONObject(jsArray.length() - 1);
            else if (sizeToLoad == VimeoThumbnailSize.SMALL && jsArray.length() >= 3)
                jsObject = jsArray.getJSONObject(2);
            else
                jsObject = jsArray.getJSONObject(jsArray.length() - 1);

            String thumbnailUrl = jsObject.getString("link");
            notifyThumbnail(thumbnailUrl);
        } catch (JSONException e)
        {
            Logger.error("ERROR loading vimeo metadata " + jsonData + " " + e.getMessage());
            notifyThumbnail("");
        }
    }

    private void parseVimeoVideoUrl(String jsonData)
    {
        try
        {
            // Picks the entry in "files" with the greatest width. For widths 640 and 1280 plus one
            // entry with no width, the 1280 link is chosen.
            JSONArray jsArray = new JSONObject(jsonData).getJSONArray("files");
            int biggestWidth = 0;
            String biggestUrl = "";
            for (int i = 0; i < jsArray.length(); i++)
            {
                JSONObject jsObj = jsArray.getJSONObject(i);
                if (jsObj.has("width"))
                {
                    int width = jsObj.getInt("width");
                    if(width > biggestWidth)
                    {
                        biggestWidth = width;
                        biggestUrl = jsObj.getString("link_secure");
                    }
                }
            }

            // If no entry has a positive width, the first file's link is used. An empty array
            // raises JSONException, which is caught below.
            if (biggestUrl.equals(""))
                biggestUrl = jsArray.getJSONObject(0).getString("link_secure");

            if (urlListener != null)
            {
                urlListener.onVideoUrlReady(biggestUrl);
            }
        } catch (JSONException e)
        {
            Logger.error("ERROR loading vimeo metadata " + jsonData + " " + e.getMessage());
            if (urlListener != null)
            {
                urlListener.onVideoUrlReady("");
            }
        }
    }

    private void notifyThumbnail(String url)
    {
        if (thumbnailListener != null)
            thumbnailListener.onThumbnailReady(url);
    }

    /**
     * The video id is everything after the last slash, so ".../12345" gives "12345". The request
     * URL is the same one fetchVimeoVideoUrl builds, so a single cached response serves both.
     */
    public void fetchVimeoThumbnail(String url, final VimeoThumbnailSize sizeToLoad)
    {
        final String videoId = url.substring(url.lastIndexOf('/') + 1);

        // ask Vimeo for the video info.
        final String requestUrl = String.format("https://api.vimeo.com/videos/%s", videoId);

        if (ResponseCache.getInstance().getResponses().containsKey(requestUrl))
        {
            parseVimeoThumbnail((String) ResponseCache.getInstance().getResponses().get(requestUrl), sizeToLoad);
            return;
        }

        // need to add header with access token
        APIRequest req = new APIRequest();
        req.setOnEventListener(new APIRequest.APIRequestListener()
        {
            @Override
            public void onRequestSuccess(String response)
            {
                // The response is cached before parsing, so later calls skip the network even if
                // this parse fails.
                ResponseCache.getInstance().getResponses().put(requestUrl, response);
                parseVimeoThumbnail(response, sizeToLoad);
            }

            @Override
            public void onRequestError(String error)
            {
                Logger.error("Error when getting video thumbnail " + error);
                notifyThumbnail("");
            }
        });

        Map<String, String> headerString = new HashMap<>();
        headerString.put("Authorization", "Bearer " + accessToken);

        // do the request
        req.getExternalRequestWithHeaders(requestUrl, headerString);
    }

    public void fetchVimeoVideoUrl(String url)
    {
        final String videoId = getVimeoVideoId(url);

        // ask Vimeo for the video info.
        final String requestUrl = String.format("https://api.vimeo.com/videos/%s", videoId);

        if (ResponseCache.getInstance().getResponses().containsKey(requestUrl))
        {
            parseVimeoVideoUrl((String) ResponseCache.getInstance().getResponses().get(requestUrl));
            return;
        }

        // need to add header with access token
        APIRequest req = new APIRequest();
        req.setOnEventListener(new APIRequest.APIRequestListener()
        {
            @Override
            public void onRequestSuccess(String response)
            {
                ResponseCache.getInstance().getResponses().put(requestUrl, response);
                parseVimeoVideoUrl(response);
            }

            @Override
            public void onRequestError(String error)
            {
                Logger.error("Error when getting server video url " + error);
                if (urlListener != null)
                    urlListener.onVideoUrlReady("");
            }
        });

        Map<String, String> headerString = new HashMap<>();
        headerString.put("Authorization", "Bearer " + accessToken);

        // do the request
        req.getExternalRequestWithHeaders(requestUrl, headerString);
    }

    /**
     * Dispatches on a case-insensitive substring match. A null URL or a link from any other host
     * reports "" at once.
     */
    public void loadThumbnail(String url, VimeoThumbnailSize sizeToLoad)
    {
        if (url == null)
            notifyThumbnail("");
        else if (url.toLowerCase(Locale.ROOT).contains("youtube"))
        {
            loadYoutubeThumbnail(url);
        }
        else if (url.toLowerCase(Locale.ROOT).contains("vimeo"))
        {
            fetchVimeoThumbnail(url, sizeToLoad);
        }
        else
        {
            notifyThumbnail("");
        }
    }

    /**
     * When there is no slash, lastIndexOf returns -1, so the whole string is returned.
     */
    public String getVimeoVideoId(String url)
    {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Reads only the "v" query parameter, so an embed-form link yields no id here.
     */
    public String getYoutubeVideoId(String url)
    {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        return sanitizer.getValue("v");
    }

    public boolean isYoutubeUrl(String url)
    {
        return url.toLowerCase(Locale.ROOT).contains("youtube");
    }

    public void setThumbnailListener(ThumbnailListener thumbnailListener)
    {
        this.thumbnailListener = thumbnailListener;
    }

    public void setUrlListener(VideoUrlListener urlListener)
    {
        this.urlListener = urlListener;
    }
}
