/*
 * Fetches app content through a ServiceRequest and turns each reply into cached fields, saved
 * banners, file downloads and ContentListener callbacks. Methods such as refresh, reload and
 * ensureReader2Directory only start requests, and their results arrive later in onResponse, which
 * switches first on the result status and then on the action type. Successful replies overwrite
 * the stored banner list, latest news, RSS items and settings, while network failures fall back to
 * banners from the database or to the values last held. The RSS items kept from one reply are
 * later handed to RssManager by parseRssFeedLinks2. A listener has to be set before replies
 * arrive, because the notify helpers drop any result that comes in while none is set.
 */
package com.garrotor.android.core.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garrotor.android.core.AppConstants;
import com.garrotor.android.core.database.DatabaseHelper;
import com.garrotor.android.core.download.DownloadListener;
import com.garrotor.android.core.download.DownloadManager;
import com.garrotor.android.core.model.AMFile;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.DesignPack;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.LatestNews;
import com.garrotor.android.core.model.LatestNewsItem;
import com.garrotor.android.core.model.Reader2Info;
import com.garrotor.android.core.model.Reader2InfoModel;
import com.garrotor.android.core.model.RelatedAppList;
import com.garrotor.android.core.model.RssInfo;
import com.garrotor.android.core.model.RssInfoModel;
import com.garrotor.android.core.model.rss.ChannelListCallback;
import com.garrotor.android.core.model.rss.PublicationId;
import com.garrotor.android.core.model.rss.PublicationName;
import com.garrotor.android.core.model.rss.PublisherId;
import com.garrotor.android.core.model.rss.PublisherName;
import com.garrotor.android.core.model.rss.RssChannel;
import com.garrotor.android.core.model.rss.RssItem;
import com.garrotor.android.core.model.rss.RssListItem;
import com.garrotor.android.core.model.rss.RssManager;
import com.garrotor.android.core.model.rss.SocialSharingPinterest;
import com.garrotor.android.core.model.rss.SocialSharingYoutube;
import com.garrotor.android.core.model.rss.SocialsharingInstagram;
import com.garrotor.android.core.model.rss.account_management;
import com.garrotor.android.core.model.rss.voucher_redemption;
import com.garrotor.android.core.serviceAPI.ActionType;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResponseListener;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.serviceAPI.ServiceRequest;
import com.garrotor.android.core.serviceAPI.ServiceResponse;
import com.garrotor.android.core.util.IssueListTask;
import com.garrotor.android.core.util.TextFileWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Serves as the response listener for its own ServiceRequest and as the download listener for
 * every DownloadManager it creates, though its download callbacks have empty bodies.
 */
public class ContentManager implements DownloadListener, ResponseListener {

    /**
     * The single receiver for all notifications; it is null until setListener and after
     * clearListener, and then every notify helper skips its call.
     */
    private ContentListener listener;
    private String tag = this.getClass().getSimpleName();
    /**
     * Created lazily by getInstance; being public, it can also be read or replaced directly by
     * other code.
     */
    public static ContentManager instance;
    private Context context;
    private ServiceRequest apiClient;
    /**
     * Saves banners after a successful reply and supplies them again when the network fails.
     */
    private DatabaseHelper cacheStore;
    private BannerListResponse bannerList;
    private RelatedAppList relatedApps;
    private RssInfoModel rssInfoModel;
    private LatestNews latestNews;

    /**
     * Settings part of the last RSS info reply, read when deciding whether to replace the feedback
     * email.
     */
    private RssInfo rssInfo;

    /**
     * Items from the last all-RSS reply; it starts empty so getRssItemCount gives 0 before any
     * reply, and each reply replaces it rather than adding to it.
     */
    private List<RssItem> rssItems = new ArrayList<>();

    /**
     * Replaced by the RssManager callback in parseRssFeedLinks2 and empty until that callback has
     * run.
     */
    public List<RssChannel> rssChannels = new ArrayList<>();

    /**
     * Passes itself to ServiceRequest so that every reply comes back through onResponse.
     */
    public ContentManager(Context context) {
        this.context = context;
        this.apiClient = new ServiceRequest(context, this);
        this.cacheStore = DatabaseHelper.getInstance(context);
    }

    /**
     * Builds the instance only on the first call; a context passed on any later call is ignored.
     */
    public static ContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContentManager(context);
        }

        return instance;
    }

    /**
     * Starts the banner request, whose reply is handled under ActionGetBannerList in onResponse.
     */
    public void refresh() {
        apiClient.fetchBannerList();
    }

    /**
     * Starts the all-RSS and latest-news requests; each reply is handled on its own in onResponse.
     */
    public void reload() {
        apiClient.fetchAllRss();
        apiClient.fetchLatestNews();
    }

    /**
     * Requests reader data only when the reader2 folder under the issues directory is missing; the
     * reply, handled as ActionGetReader2, starts the downloads.
     */
    public void ensureReader2Directory() {
        String path = FileUtils.getIssuesDir(context);
        File dir = new File(path + "/reader2/");
        if (!dir.exists()) {
            apiClient.fetchReader();
        }
    }

    /**
     * Starts the related-apps request; its reply is stored and passed on under
     * ActionGetRelatedApps.
     */
    public void cancel() {
        apiClient.fetchRelatedApps();
    }

    public BannerListResponse getBannerList() {
        return bannerList;
    }

    public void setBannerList(BannerListResponse bannerList) {
        this.bannerList = bannerList;
    }

    public RelatedAppList getRelatedApps() {
        return relatedApps;
    }

    public void setRelatedApps(RelatedAppList relatedApps) {
        this.relatedApps = relatedApps;
    }

    public RssInfoModel getRssInfoModel() {
        return rssInfoModel;
    }

    public void setRssInfoModel(RssInfoModel infoModel) {
        this.rssInfoModel = infoModel;
    }

    public LatestNews getLatestNews() {
        return latestNews;
    }

    public void setLatestNews(LatestNews latestNews) {
        this.latestNews = latestNews;
    }

    /*
     * Listener assignments
     */
    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        this.listener = null;
    }

    /**
     * Each notify helper forwards to the listener only when one is set, so a reply arriving with
     * no listener leaves only the stored fields behind.
     */
    private void notifyBannerList(BannerListResponse response) {
        if (listener != null) {
            listener.onBannerList(response);
        }
    }

    private void notifyLatestNews(LatestNews response) {
        if (listener != null) {
            listener.onLatestNews(response);
        }
    }

    private void notifyRelatedApps(RelatedAppList response) {
        if (listener != null) {
            listener.onRelatedApps(response);
        }
    }

    private void notifyAccountManagement(account_management accountManagement) {
        if (listener != null) {
            listener.onAccountManagement(accountManagement);
        }
    }

    private void notifyVoucherRedemption(voucher_redemption voucherRedemption) {
        if (listener != null) {
            listener.onVoucherRedemption(voucherRedemption);
        }
    }

    private void notifyPublicationId(PublicationId publicationId) {
        if (listener != null) {
            listener.onPublicationId(publicationId);
        }
    }

    private void notifyPublicationName(PublicationName publicationName) {
        if (listener != null) {
            listener.onPublicationName(publicationName);
        }
    }
    
    private void notifyPublisherId(PublisherId publisherId) {
        if (listener != null) {
            listener.onPublisherId(publisherId);
        }
    }

    private void notifyPublisherName(PublisherName publisherName) {
        if (listener != null) {
            listener.onPublisherName(publisherName);
        }
    }

    private void notifyRssUrl(String rssUrl) {
        if (listener != null) {
            listener.onRssUrl(rssUrl);
        }
    }

    private void notifySiteUrl(String siteUrl) {
        if (listener != null) {
            listener.onSiteUrl(siteUrl);
        }
    }

    private void notifyYoutube(SocialSharingYoutube youtube){
        if (listener != null){
            listener.onYoutube(youtube);
        }
    }

    private void notifyInstagram(SocialsharingInstagram instagram){
        if (listener != null){
            listener.onInstagram(instagram);
        }
    }

    private void notifyPinterest(SocialSharingPinterest pinterest){
        if (listener != null){
            listener.onPinterest(pinterest);
        }
    }
    
    /**
     * Ignores a null response. A missing status becomes Failed and a missing action becomes
     * ActionNone, and neither has a branch, so such replies change nothing; any status besides
     * Success, NetworkError and NoInternetConnection is also ignored.
     */
    @Override
    public void onResponse(ServiceResponse response) {
        if (response != null) {
            ResultStatus status = response.getStatus();
            if (status == null) {
                status = ResultStatus.Failed;
            }

            ActionType action = response.getAction();
            if (action == null) {
                action = ActionType.ActionNone;
            }

            // The payload is cast to a different type in each action branch below; only the
            // all-RSS branch catches a failed cast.
            Object data = response.getData();
            switch (status) {
                case Success:
                    switch (action) {
                        case ActionGetBannerList:
                            // Stores the banners, saves them for offline use and then notifies;
                            // the saved copy is what the network-error branch reads back.
                            setBannerList((BannerListResponse) data);
                            cacheStore.saveBanners(getBannerList());
                            notifyBannerList(getBannerList());
                            break;

                        case ActionGetRssInfo:
                            if (response != null){
                                // Parses the string returned by getRequestUrl as RSS XML;
                                // parseRssFeed also writes the latest news section file as a side
                                // effect.
                                setLatestNews(parseRssFeed(response.getRequestUrl()));
                            }
                            notifyLatestNews(getLatestNews());
                            break;

                        case ActionGetAllRss:
                            Log.i(tag, "data size " + data);

                            // A null payload, or one that is not an RssListItem, keeps the
                            // previous rssItems; a null list from getRssItems is stored as it is
                            // and the null check below covers it.
                            if (data!=null){
                                try {
                                    RssListItem rssListItem = (RssListItem) data;
                                    Log.i(tag, "RssItem list size " + rssListItem);
                                    if (rssListItem!=null){
                                        rssItems = rssListItem.getRssItems();
                                    }
                                }catch (Exception e){
                                }
                            }

                            // Sends a one-item LatestNews when any RSS items are held and null
                            // otherwise, so the listener has to accept null here.
                            LatestNews latestNews = null;
                            if (rssItems != null && rssItems.size()>0) {
                                latestNews = new LatestNews();
                                ArrayList<LatestNewsItem> items = new ArrayList<>();
                                LatestNewsItem item = new LatestNewsItem();
                                item.setTitle("1001");
                                items.add(item);
                                latestNews.setItems(items);
                            }

                            notifyLatestNews(latestNews);

                            break;

                        case ActionGetRelatedApps:
                            setRelatedApps((RelatedAppList) data);
                            notifyRelatedApps(getRelatedApps());
                            break;

                        case ActionGetLastestNew:
                            RssInfoModel infoModel = (RssInfoModel) data;
                            setRssInfoModel(infoModel);
                            // Reads the setting through the field just assigned, which holds the
                            // same object as infoModel.
                            rssInfo = rssInfoModel.getSetting();

                            // Take the publisher email from the API settings when present
                            Log.d(tag," change publisher email from original: "+ApiConfig.feedbackEmail);
                            // Replaces the global feedback email only when the reply carries a
                            // non-empty publisher email body; otherwise the existing value stays.
                            if (rssInfo!=null && rssInfo.getPublisherEmail()!=null && !TextUtils.isEmpty(rssInfo.getPublisherEmail().getBody())) {
                                ApiConfig.feedbackEmail = rssInfo.getPublisherEmail().getBody();
                            }
                            Log.d(tag," change publisher email from API: "+ApiConfig.feedbackEmail);

                            // Each part of the setting goes out through its own callback in this
                            // fixed order; the zenith publication and publisher IDs are the values
                            // delivered as the RSS and site URLs.
                            notifyAccountManagement(infoModel.getSetting().getAccountManagement());
                            notifyVoucherRedemption(infoModel.getSetting().getVoucherRedemption());
                            notifyPublicationId(infoModel.getSetting().getPublicationId());
                            notifyPublicationName(infoModel.getSetting().getPublicationName());
                            notifyPublisherId(infoModel.getSetting().getPublisherId());
                            notifyPublisherName(infoModel.getSetting().getPublisherName());
                            notifyRssUrl(infoModel.getSetting().getZenithPublicationId());
                            notifySiteUrl(infoModel.getSetting().getZenithPublisherId());
                            notifyYoutube(infoModel.getSetting().getSocialSharingYoutube());
                            notifyInstagram(infoModel.getSetting().getSocialSharingInstagram());
                            notifyPinterest(infoModel.getSetting().getSocialSharingPinterest());

                            break;

                        case ActionGetReader2:

                            // Starts the reader download from the URL in the reply, then checks
                            // whether the design pack is needed; both report only to this class's
                            // empty download callbacks.
                            Reader2InfoModel reader2Info = (Reader2InfoModel) data;
                            downloadReader2Info(reader2Info);
                            downloadDesignPack(reader2Info.getDesignPack());
                            break;

                        default:
                            break;
                    }
                    break;

                // Both kinds of network failure fall back to stored data: banners come from the
                // database, and other actions resend whatever the fields last held, which may be
                // null.
                case NetworkError:
                case NoInternetConnection:
                    switch (action) {
                        case ActionGetBannerList:
                            // Replaces the in-memory banners with the database copy before
                            // notifying, so getBannerList matches what the listener receives.
                            setBannerList(cacheStore.getBanners());
                            notifyBannerList(getBannerList());
                            break;

                        case ActionGetLastestNew:
                            notifyLatestNews(getLatestNews());
                            break;

                        case ActionGetRelatedApps:
                            notifyRelatedApps(getRelatedApps());
                            break;

                        case ActionGetRssInfo:
                            notifyLatestNews(getLatestNews());
                            break;

                        default:
                            break;
                    }
                    break;
            }
        }
    }

    public List<RssChannel> getRssChannels(){
        return rssChannels;
    }

    /**
     * Size of the list kept from the last all-RSS reply, or 0 before any reply.
     */
    public int getRssItemCount(){
        return rssItems.size();
    }

    // Hands the RSS items to the RssManager, which parses them into channels.
    public void parseRssFeedLinks2(){
        Log.i(tag, "mRssItems list size " + rssItems.size());

        // Start time used to log how long the channels took to load.
        final long start = System.currentTimeMillis();

        // Hands the item list and its size to RssManager; the callback replaces rssChannels, so
        // getRssChannels returns the old list until it has run.
        RssManager.getInstance().load(context, rssItems.size(), rssItems, new ChannelListCallback() {
            @Override
            public void onChannelsLoaded(List<RssChannel> channels) {
                rssChannels = channels;
                Log.i(tag, "RssChanels list size parseRssFeedLinks()" + rssChannels.size());

                Log.i(tag, "RssChanels lost time parseRssFeedLinks(): " + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Decides only by whether config.xml exists in the rssFolderType folder; when the file exists
     * nothing is downloaded.
     */
    private void downloadDesignPack(Reader2Info reader2Info){
        String path = FileUtils.getIssuesDir(context);

        File file = new File(path + "/" + AppConstants.rssFolderType + "/" + "config.xml");
        if (!file.exists()){

            DesignPack pack = new DesignPack();
            pack.setUrl("http://static.cdn.example/designpacks/reader2/rss.zip");
            DownloadManager downloadManager = new DownloadManager(context, this);
            downloadManager.downloadDesignPack(pack);

        }
    }

    /**
     * Loads the stored banners on the thread pool through IssueListTask, which is given the
     * listener held at this moment; a listener set later is not seen by the task.
     */
    public void loadBannersFromDb() {
        // load banners from the database
        IssueListTask task = new IssueListTask("GET_BANNER_LIST_DB"
                , cacheStore, null, null, null, listener, false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void downloadReader2Info(Reader2InfoModel reader2Info){
        String readerUrl = reader2Info.getReaderUrl();

        if (!readerUrl.contains("http")){
            readerUrl = "https://" + readerUrl;
        }
        DownloadManager downloadManager = new DownloadManager(context, this);
        downloadManager.downloadDesignPackUrl(readerUrl);
    }

    /**
     * Channel-level tags are read and thrown away, and each item becomes both a LatestNewsItem and
     * a JSON story. The returned object shares the list that parseRssItem fills in place, so items
     * parsed before an error stay in the result.
     */
    private LatestNews parseRssFeed(String rssFeed){

        LatestNews latestNews = new LatestNews();
        ArrayList<LatestNewsItem> items = new ArrayList<>();
        latestNews.setItems(items);

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            String type = "12"; // latest news ID as constant
            JSONObject json = new JSONObject();
            JSONArray articles = new JSONArray();
            JSONObject section = new JSONObject();

            XmlPullParser xpp = factory.newPullParser();
            // Running index handed to each item as its priority and put into its JSON as order and
            // id.
            int priority = 0;

            // Reads from an in-memory byte copy of the given string.
            xpp.setInput(new ByteArrayInputStream(rssFeed.getBytes()), "UTF-8");

            try{
                // next() advances before the switch, so the event type checked below is the one
                // just reached.
                while (xpp.next() != XmlPullParser.END_DOCUMENT) {
                    switch (xpp.getEventType()) {
                        case XmlPullParser.START_TAG:
                            switch (xpp.getName()) {
                                // Channel-level text elements are consumed with nextText so their
                                // content is skipped without being stored.
                                case "title":
                                    xpp.nextText();
                                    break;
                                case "link":
                                    xpp.nextText();
                                    break;
                                case "description":
                                    xpp.nextText();
                                    break;
                                case "language":
                                    xpp.nextText();
                                    break;
                                case "copyright":
                                    xpp.nextText();
                                    break;
                                case "pubDate":
                                    xpp.nextText();
                                    break;
                                case "item": {
                                    // parseRssItem consumes the item up to its end tag. Order and
                                    // id are then set to priority, which replaces any id taken
                                    // from the guid, and an empty image array is added; for
                                    // example the third item gets order 2 and id 2.
                                    JSONObject jsonObject = parseRssItem(xpp, items, priority);
                                    jsonObject.putOpt("order", priority);
                                    jsonObject.putOpt("id", priority);
                                    JSONArray imageObj = new JSONArray();
                                    jsonObject.putOpt("image", imageObj);
                                    priority++;
                                    articles.put(jsonObject);
                                }
                                break;
                            }
                            break;
                    }
                }

                // Puts the stories into the section object and nests that under "section" in json.
                buildLatestNewsSection(type, articles, section, json);
                if (items.size()>0) {
                    // The file is named from the type string and written only when at least one
                    // item was parsed, so an empty feed leaves any earlier file in place.
                    TextFileWriter.writeTextFile(json.toString(),FileUtils.getSharedDir(context),type+".js");
                }
            }
            catch (Exception e) {

            }

        }catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Failures inside the loop are swallowed by the inner catch, so the result can hold a
        // partial item list.
        return latestNews;
    }

    /**
     * Fills section with fixed display fields and the stories array, then nests it under "section"
     * in json; both objects are changed in place.
     */
    private void buildLatestNewsSection(String type, JSONArray articles, JSONObject section, JSONObject json) throws JSONException {
        section.put("id", type);
        section.put("description", "");
        section.put("section_name", "Latest News");
        section.put("title_color", "FFFFFF");
        section.put("stories", articles);
        json.put("section", section);
    }

    /**
     * Needs the parser on an item start tag, which require checks. The loop ends when next()
     * reaches an end tag; nextText leaves the parser on each child's end tag, so the following
     * next() moves past it. Adds the new item to items and returns its JSON.
     */
    private JSONObject parseRssItem(XmlPullParser xpp, List<LatestNewsItem> items, int priority) throws IOException, JSONException, XmlPullParserException {

        JSONObject jsonObject = new JSONObject();

        xpp.require(XmlPullParser.START_TAG, null, "item");
        LatestNewsItem item = new LatestNewsItem();
        // Priority comes from the caller's running index.
        item.setPriority(priority);

        String description = "";

        while (xpp.next() != XmlPullParser.END_TAG) {

            if (xpp.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xpp.getName();
            switch (name) {
                case "title":
                    // The title text is stored as the summary and as the JSON title.
                    item.setSummary(xpp.nextText());
                    jsonObject.putOpt("title",item.getSummary());
                    break;
                case "link":
                    xpp.nextText();
                    break;
                case "description":

                    // The raw description becomes the JSON body and is kept for the image fallback
                    // below.
                    description = xpp.nextText();
                    description.replaceAll("src:\"//", "src=\\\\\"http://");
                    jsonObject.putOpt("body",description);
                    break;
                case "comments":
                    String link = xpp.nextText();

                    Log.i("AAAA", link);
                    break;
                case "enclosure":
                case "media:content":
                    // The image URL is read from the url attribute of enclosure or media:content,
                    // and the element's text is not read.
                    String image_url = xpp.getAttributeValue(null, "url");
                    item.setImageUrl(image_url);
                    break;
                case "guid":
                    String guid = xpp.nextText();
                    // Spaces in the guid become underscores, so "a b c" gives "a_b_c"; the result
                    // is stored as the title and the JSON id.
                    item.setTitle(guid.replace(" ", "_"));
                    jsonObject.putOpt("id",item.getTitle());
                    break;
                case "pubDate":
                    String date = xpp.nextText();
                    // The formatted month and year are stored with setLink; the value is null when
                    // the date does not parse.
                    date = formatPubDate(date);
                    item.setLink(date);
                    break;
                case "dc:creator":
                    String dateCreator = xpp.nextText();

                    Log.i("AAAA", dateCreator);
                    break;
                case "category":
                    xpp.nextText();
                    break;
                case "author":
                    xpp.nextText();
                    break;
                // Any other child is consumed with nextText, which throws if the element has child
                // elements, and that ends the whole parse in the caller.
                default:
                    String defaultText = xpp.nextText();

                    Log.i("AAAA", defaultText);
                    break;
            }
        }

        // Falls back to the first img tag in the description only when no enclosure or media URL
        // was found.
        if (item.getImageUrl() == null) {

            extractImageUrl(description,item);

        }

        items.add(item);
        return jsonObject;
    }

    /**
     * Parses a US-locale date made of day name, day, month name, year, time and zone, and returns
     * the full month name and year. The output uses the default locale and time zone, so near a
     * month boundary the month can differ from the input's; a date that does not parse gives null.
     */
    private String formatPubDate(String date){
        String result = null;
        SimpleDateFormat inFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        SimpleDateFormat outFormat = new SimpleDateFormat("MMMM yyyy");
        try {
            Date convertedDate = inFormat.parse(date);
            result = outFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Finds the first "<img ", then the first "src=" after it, and skips five characters, which
     * are "src=" and the opening quote. The URL ends at the first single quote after that or, if
     * there is none, at the first double quote, so '<img src="a.jpg">' gives "a.jpg". The item is
     * left unchanged when there is no img tag.
     */
    public void extractImageUrl(String input, LatestNewsItem item){
        String imageTags = "<img ";
        String imageUrl = "";

        if (input.contains(imageTags)) {

            int start = input.indexOf(imageTags);
            input = input.substring(start);
            start = input.indexOf("src=");
            input = input.substring(start + 5);
            start = input.indexOf("'");
            if (start !=-1 ) {
                imageUrl = input.substring(0, start);
            }else {
                start = input.indexOf("\"");
                imageUrl = input.substring(0,start);
            }
            item.setImageUrl(imageUrl);
        }
    }

    /**
     * The download callbacks below have empty bodies, so download results never reach the content
     * listener.
     */
    @Override
    public void onIssueDownloaded(Issue sortedIssue) {
    }

    @Override
    public void onStoryDownloaded(String s, String s1) {
    }

    @Override
    public void onSectionsCounted(String s, int total) {
    }

    @Override
    public void onFileDownloadStatus(ResultStatus status, String filePath, AMFile amFile) {
    }

    @Override
    public void onDownloadStatus(ResultStatus status, String message) {
    }

    /**
     * Receives results from onResponse; the setting callbacks come together once per RSS info
     * reply, while network errors produce only banner, latest news and related apps calls.
     */
    public interface ContentListener {
        void onBannerList(BannerListResponse response);
        void onLatestNews(LatestNews response);
        void onRelatedApps(RelatedAppList response);

        /*
         * Hooks for social sharing integration
         */
        void onAccountManagement(account_management accountManagement);
        void onVoucherRedemption(voucher_redemption voucherRedemption);
        void onPublicationId (PublicationId publicationId);
        void onPublicationName (PublicationName publicationName);
        void onPublisherId (PublisherId publisherId);
        void onPublisherName (PublisherName publisherName);
        void onPinterest (SocialSharingPinterest pinterest);
        void onYoutube (SocialSharingYoutube youtube);
        void onInstagram (SocialsharingInstagram instagram);
        /**
         * Receives the zenith publication ID string, and onSiteUrl receives the zenith publisher
         * ID string.
         */
        void onRssUrl (String rssUrl);
        void onSiteUrl (String siteUrl);
    }

}
