/*
 * Downloads one RSS feed on a background thread and parses it into an RssChannel, whose categories
 * are the feed's items, while also building a JSON "section" of stories from the same items.
 * doInBackground runs parseFeed, which fills the shared channel and sectionJson fields.
 * onPostExecute hands the channel to deliver. When at least one item was parsed, deliver writes
 * sectionJson to a ".js" file named after the source item's id, then notifies the callback. The
 * fields are written on the worker thread and read on the main thread, so this relies on AsyncTask
 * running onPostExecute only after doInBackground returns.
 */
package com.garrotor.android.core.model.rss;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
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

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.util.TextFileWriter;

/**
 * The result type is the parsed RssChannel, which AsyncTask passes from doInBackground to
 * onPostExecute.
 */
public class RssFetchTask extends AsyncTask<Void, Integer, RssChannel> {

    private static String logTag = RssFetchTask.class.getSimpleName();

    Context context;
    String feedUrl;
    RssItem item;
    ChannelCallback callback;
    /**
     * Replaced with a fresh RssChannel at the start of parseFeed and returned even if parsing
     * throws partway, so the callback can receive a channel whose categories were never set.
     */
    RssChannel channel = null;
    /**
     * Filled by putSection only after the whole feed has been read; it stays empty when parsing
     * fails, and it is the text deliver writes to disk.
     */
    JSONObject sectionJson = new JSONObject();

    public RssFetchTask(Context context, String feedUrl, RssItem item, ChannelCallback callback) {

        this.context = context;
        this.feedUrl = feedUrl;
        this.item = item;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RssChannel doInBackground(Void... voids) {
        parseFeed(feedUrl);

        return channel;
    }

    @Override
    protected void onPostExecute(RssChannel channel) {
        // Runs on the main thread, so the file write and the callback in deliver happen there.
        deliver(channel);
    }

    private void parseFeed(String urlString) {

        // Gets one RssCategory per closing item tag, in feed order; it is attached to the channel
        // only after the loop ends.
        List<RssCategory> itemList = new ArrayList<RssCategory>();
        channel = new RssChannel();
        // Keeps the source RssItem so deliver can name the output file from its id.
        channel.setItem(this.item);

        try {
            // Separates channel-level tags from the same tag names inside an item; for example, a
            // title before the first item becomes the channel title.
            boolean insideItem = false;

            // Return URL of given string
            URL url = new URL(urlString);

            // XmlPullParse Factory instance
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            // With namespaces off, getName returns prefixed names such as "media:content" whole,
            // so they match none of the switch cases.
            xmlFactoryObject.setNamespaceAware(false);

            // Xml pull parser is created
            XmlPullParser parser = xmlFactoryObject.newPullParser();

            // Set the parse input
            parser.setInput(openStream(url), "UTF_8");

            // positive integer value which will keep track of the order of stories
            int i = 0;
            JSONArray stories = new JSONArray();
            JSONObject section = new JSONObject();

            RssCategory category = new RssCategory();

            itemList.clear();

            // Walks parser events until END_DOCUMENT. Start tags are dispatched by name, and the
            // end tag of an item turns the current category into a story.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    // If token type is start tag
                    switch (parser.getName()) {

                        case "item":
                            insideItem = true;
                            category = new RssCategory();
                            break;

                        case "title":
                            if (insideItem) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the next() call at the bottom of the loop moves past
                                // it.
                                category.setTitle(parser.nextText());
                            } else {
                                channel.setTitle(parser.nextText());
                            }
                            break;

                        case "description":
                            if (insideItem) {
                                // The item's description text is stored through setColor and later
                                // becomes the story "body" in buildStoryJson.
                                category.setColor(parser.nextText());
                                Log.i(logTag, "IN description " + category.getColor() + "|" + parser.getText());
                            } else {
                                channel.setDescription(parser.nextText());
                            }
                            break;

                        case "link":
                            if (insideItem) {
                                category.setSlug(parser.nextText());  // Link to an article or other object
                            } else {
                                channel.setLink(parser.nextText());
                            }
                            break;

                        case "pubDate":
                            if (insideItem) {
                                // pubDate is turned into an epoch-millisecond string by parseDate
                                // and stored with setSummary; it later becomes the story "date".
                                category.setSummary(parseDate(parser.nextText()));
                            }
                            break;

                        case "category":
                            if (insideItem) {
                                category.setImageUrl(parser.nextText());
                            }
                            break;

                        case "author":
                            if (insideItem) {
                                // The raw author text is split into email and name later by
                                // buildAuthor.
                                category.setTag(parser.nextText());
                            }
                            break;

                        case "enclosure":
                            // Only the first attribute is checked, and it counts as an image when
                            // ".jpg" or ".png" occurs anywhere in it, so "a.jpg?w=1" is kept too.
                            if (insideItem && (parser.getAttributeValue(0).lastIndexOf(".jpg") != -1 || parser.getAttributeValue(0).lastIndexOf(".png") != -1)) {
                                // Keep only JPG or PNG enclosures as the story image
                                category.setIcon(parser.getAttributeValue(0));
                            }
                            break;

                        case "language":
                            if (insideItem) {
                                // Inside an item the text is read only for the log line; nextText
                                // still moves the parser to the end tag.
                                Log.i(logTag, "IN language Next|Get: " + parser.nextText() + parser.getText());
                            } else {
                                // The channel's language text is stored through setGuid.
                                channel.setGuid(parser.nextText());
                            }
                            break;

                        case "lastBuildDate":
                            if (insideItem) {
                                Log.i(logTag, "IN lastBuildDate Next|Get: " + parser.nextText() + parser.getText());
                            } else {
                                // Stored as the raw feed text, not passed through parseDate.
                                channel.setPubDate(parser.nextText());
                            }
                            break;

                        case "generator":
                            if (insideItem) {
                                Log.i(logTag, "IN generator Next|Get: " + parser.nextText() + parser.getText());
                            } else {
                                // The generator text is stored through setAuthor.
                                channel.setAuthor(parser.nextText());
                            }
                            break;
                    }

                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("item")) {

                    // Set before the JSON steps, so the category keeps its index even when
                    // building its story fails.
                    category.setLink(String.valueOf(i));// Story index
                    category.setIconUrl(item.getId()); // feed id, the news viewer's tocID
                    itemList.add(category);
                    try {
                        JSONObject story = buildStoryJson(category);
                        // Putting id and order in object
                        story.putOpt("order", i);
                        story.putOpt("id", i);

                        // Uses fixed width "1028", height "768" and portrait true; the array is
                        // empty when the item had no image enclosure.
                        JSONArray imageArray = buildImageArray(String.valueOf(i), "", category.getIcon(), "1028", "768", true);
                        story.putOpt("image", imageArray);

                        // Including Author
                        JSONArray authorArray = new JSONArray();

                        // Including publishing date into Story
                        story.putOpt("date", category.getSummary());
                        // Saving author details into single object array
                        authorArray.put(buildAuthor(category.getTag()));
                        // Saving authors into story object
                        story.putOpt("author", authorArray);
                        Log.e(logTag, "date |author :" + category.getSummary() + "|" + buildAuthor(category.getTag()));

                        // i advances only after stories.put succeeds, so an item whose JSON throws
                        // is left out of stories and its index is taken by the next item.
                        stories.put(story);
                        // Increase positive index by 1 which will move to the next story in list
                        i++;

                    } catch (Exception e) {
                        Log.e(logTag, "err when processJSon to save");
                        e.printStackTrace();
                    }

                    // Reset so the next item start tag creates a new category, and tags between
                    // items go to the channel again.
                    category = null;
                    insideItem = false;

                }
                eventType = parser.next();
            }

            // The same id names the section here and the output file in deliver.
            String sectionId = item.getId().toString();
            try {
                String sectionName = item.getName();
                // set Section Json
                putSection(sectionId, sectionName, stories, section, sectionJson);

            } catch (Exception e) {
                Log.e(logTag, "err when convertToJson to save");
            }

            // Reached only if the whole loop finished; any earlier exception leaves the categories
            // unset, so deliver writes no file.
            channel.setCategories(itemList);

        } catch (MalformedURLException mExceptObject) {
            Log.e(logTag, "MalformedURLException: " + mExceptObject);
        } catch (XmlPullParserException pPullExceptObject) {
            Log.e(logTag, "XmlPullParserException: " + pPullExceptObject);
        } catch (Exception e) {
            Log.e(logTag, "Exception: " + e);
        }

    }

    /**
     * Expects RFC 822 style dates such as "Tue, 10 Jun 2003 04:00:00 GMT". The formatter uses
     * English day and month names whatever the default locale. When parsing fails, the current
     * time is returned instead.
     */
    private String parseDate(String dateStr) {

        // For "Tue, 10 Jun 2003 04:00:00 GMT" this yields 1055217600000, and the method returns it
        // as "1055217600000".
        final String inputFormat = "EEE, dd MMM yyyy HH:mm:ss Z";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        // Starts as the current time, which stays as the result when parsing fails.
        Date parsed = new Date();
        try {
            parsed = inputParser.parse(dateStr);
            Log.i(logTag, "Parsed date : " + dateStr + " got: " + parsed.getTime());
        } catch (ParseException e) {
            Log.e(logTag, "Not able to parse " + inputParser);
        }
        return String.valueOf(parsed.getTime());
    }

    /**
     * Splits "x (Desk)" at the first "(" into email "x " (trailing space kept) and name "Desk";
     * the last character is always dropped from the name, on the assumption that it is ")".
     */
    private JSONObject buildAuthor(String authorStr) {
        JSONObject authorObj = new JSONObject();
        String authorName = "";
        String authorEmail = "";
        try {
            // A null or empty value gives both fields as empty strings.
            if (authorStr != null && !authorStr.isEmpty()) {
                int startIndex = authorStr.indexOf("(");
                if (startIndex == -1) {
                    // With no "(", the whole string is taken as the email and the name stays empty.
                    authorEmail = authorStr;
                } else {
                    authorName = authorStr.substring(startIndex + 1, (authorStr.length() - 1));
                    authorEmail = authorStr.substring(0, startIndex);
                }
            }
            authorObj.putOpt("email", authorEmail);
            authorObj.putOpt("name", authorName);
        } catch (JSONException e) {
            Log.e(logTag, "getAuthor " + e);
        }
        Log.e(logTag, "getAuthor: " + authorObj.toString());
        return authorObj;
    }

    /**
     * Returns an empty array when iconUrl is null or empty, otherwise one image object; width and
     * height are stored as strings.
     */
    private JSONArray buildImageArray(String imageID, String name, String iconUrl, String width, String height, boolean isPortrait) {
        JSONArray imageArr = new JSONArray();
        JSONArray captChecker = new JSONArray();
        JSONObject imageObj = new JSONObject();

        if (iconUrl != null && !iconUrl.isEmpty()) {
            try {
                imageObj.putOpt("id", imageID);
                imageObj.putOpt("name", name);
                imageObj.putOpt("image_url", iconUrl);
                imageObj.putOpt("portrait", isPortrait);
                imageObj.putOpt("width", width);
                imageObj.putOpt("height", height);
                imageObj.putOpt("is_default", true);
                imageObj.putOpt("source", "");
                imageObj.putOpt("caption", "");
                imageArr.put(imageObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imageArr;
    }

    /**
     * Maps the category's title to "title" and the text from getColor to "body".
     */
    private JSONObject buildStoryJson(RssCategory item) throws JSONException {

        // Building Story PoJo into JSon Object
        JSONObject category = new JSONObject();
        category.putOpt("title", item.getTitle());
        String description = item.getColor();
        description.replaceAll("src:\"//", "src=\\\\\"http://");
        category.putOpt("body", description);
        return category;

    }

    /**
     * Fills section in place and nests it under "section", giving
     * {"section":{"id","description","section_name","title_color","stories"}}.
     */
    private void putSection(String itemId, String name,
                            JSONArray array, JSONObject section, JSONObject sectionJsonObj) throws JSONException {
        section.put("id", itemId);
        section.put("description", "");
        section.put("section_name", name);
        section.put("title_color", "FFFFFF");
        section.put("stories", array);
        sectionJsonObj.put("section", section);
    }

    /**
     * Returns null when the connection or its stream can't be opened.
     */
    private InputStream openStream(URL url) {
        InputStream stream = null;
        try {
            stream = url.openConnection().getInputStream();
        } catch (IOException e) {
        }
        return stream;
    }

    /**
     * The file is written only when at least one category was parsed, but the callback is called
     * in every case.
     */
    protected void deliver(RssChannel channel) {
        super.onPostExecute(channel);

        if (channel != null && channel.getCategories() != null && channel.getCategories().size() > 0) {
            try {
                // Storing file
                Log.i(logTag, "Store file at onPostExecute");
                // On IOException the failure is logged and the callback still runs below.
                TextFileWriter.writeTextFile(sectionJson.toString(), FileUtils.getSharedDir(context), channel.getItem().getId() + ".js");
                Log.i(logTag, "File path save: " + FileUtils.getSharedDir(context));
            } catch (IOException e) {
                Log.e(logTag, "File save failed.");
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onChannelLoaded(channel);
        }

    }

}
