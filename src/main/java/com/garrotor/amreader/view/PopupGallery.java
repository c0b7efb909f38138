/*
 * Shows a story's images in a translucent full-screen dialog with a swipeable pager, a position
 * counter, a caption, a creator and a credit. The constructor computes the image cache folder and
 * builds the dialog. loadImages then fills separate portrait and landscape lists, taking either
 * all of the story's images or only those matching one id parsed from the given string. show picks
 * the list for the current orientation, rebuilds the adapter on it and shows the first image;
 * swipes and message 20 then call showImage to refresh the texts. dismissGallery clears all three
 * lists and closes the dialog, and it also runs from the dialog's dismiss listener.
 */
package com.garrotor.amreader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.adapters.StoryImageAdapter;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryImage;
import com.hightimes.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PopupGallery implements Handler.Callback, View.OnClickListener , ZoomableGallery.OnSwipeGallery {

    Context context;

    ZoomableGallery gallery;
    StoryImageAdapter adapter;
    ImageView infoButton;
    ImageView backButton;
    TextView countText;
    TextView captionText;
    TextView closeText;
    ImageView closeButton;
    TextView creatorText;
    private TextView creditText;

    Dialog dialog;
    boolean isShowing = false;
    /**
     * Only loadImagesByStory changes this, setting it to false when the story has no images at
     * all; nothing sets it back to true.
     */
    public boolean hasImages = true;

    /**
     * This holds an empty string when the story or issue name is missing, and it is handed to
     * every adapter.
     */
    String cacheDir;

    Story story;

    ArrayList<StoryImage> portraitImages;
    ArrayList<StoryImage> landscapeImages;
    /**
     * This starts as a separate list, but after show it refers to the portrait or landscape list
     * itself, so clearing it empties that list too.
     */
    ArrayList<StoryImage> displayedImages;
    ViewGroup galleryContainer;

    /**
     * cacheDir must be set before initDialog, which passes it to the adapter, and initDialog must
     * create the lists before loadImages clears and fills them.
     */
    public PopupGallery(Context c, Story story, String issueName, String imageList)
    {
        context = c;
        this.story = story;

        //set the cache dir to prevent nulls later on
        cacheDir = cacheDirectory(story, issueName);

        initDialog();
        loadImages(imageList);

    }

    private void initDialog(){
        TypedValue tv = new TypedValue();

        portraitImages = new ArrayList<>();
        landscapeImages = new ArrayList<>();
        displayedImages = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.popup_gallery_new, null);
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Any dismissal of the dialog runs dismissGallery, so the image lists are emptied
        // whichever way the gallery closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissGallery();
            }
        });

        infoButton = (ImageView)v.findViewById(R.id.btn_popup_info);
        backButton = (ImageView)v.findViewById(R.id.btn_popup_back);
        countText = (TextView)v.findViewById(R.id.tv_popup_count);
        captionText = (TextView)v.findViewById(R.id.tv_popup_caption);
        creatorText = (TextView)v.findViewById(R.id.tv_media_creator);

        gallery = (ZoomableGallery)v.findViewById(R.id.gallery_pager);
        gallery.setIOnSwipeGallery(this);
        // This first adapter is bound to the still-empty starting list; show replaces it.
        adapter = new StoryImageAdapter(context,displayedImages,cacheDir);
        gallery.setAdapter(adapter);

        closeButton = (ImageView)v.findViewById(R.id.bt_close);

        galleryContainer = (ViewGroup) v.findViewById(R.id.ln_photo_gallery);

        // hide on tablet
        if(DeviceUtils.isTablet(context)){
            // The container view is hidden on tablets.
            galleryContainer.setVisibility(View.GONE);
        }

        infoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGallery();
            }
        });

        closeText = (TextView) v.findViewById(R.id.txt_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGallery();
            }
        });

        captionText.setMovementMethod(new ScrollingMovementMethod());
        creditText = (TextView) v.findViewById(R.id.tv_media_credit);
    }

    private String cacheDirectory(Story story,String issueName)
    {
        String strCacheDir = "";
        if (story != null && issueName != null) {
            // For example root "/data/app", issue "may", story id "42" gives
            // "/data/app/Issue/may/42/", the folder the story's images are downloaded to.
            strCacheDir = FileUtils.getRootDirectory(context) + "/Issue/" + issueName + "/" + story.getId() +"/";
        } else {
            Log.e("PopupGallery", "Fail to set cache directory, story="+story+", issue="+issueName);
        }
        return strCacheDir;
    }

    /**
     * Show the popup gallery, including both UI view and image caption.
     */
    public void show()
    {
        // selectImageList has to run before showImage(0) so that the counter and texts read the
        // list for the current orientation; with an empty list, showImage does nothing.
        if (dialog != null) {
            selectImageList();
            showImage(0);
            dialog.show();
            isShowing= true;
        }

    }

    /**
     * Close the popup gallery, including both UI view and image caption.
     */
    public void dismissGallery()
    {
        if (dialog != null) {
            // The lists are emptied here, so calling show again displays nothing until loadImages
            // runs again.
            displayedImages.clear();
            portraitImages.clear();
            landscapeImages.clear();
            dialog.dismiss();
            isShowing = false;
        }
    }

    private void showImage(int index)
    {
        // Only an empty list is guarded, so index must be below the list size.
        if (displayedImages != null && displayedImages.size()>0 && displayedImages.get(index) != null) {

            // Stripping the p tags keeps Html.fromHtml from adding paragraph breaks around the
            // caption.
            String caption = displayedImages.get(index).getCaption().replace("<p>", "").replace("</p>", "");
            try
            {
                // The counter is 1-based; index 0 of 5 images passes 1 and 5 to the format string.
                // If formatting fails, the previous counter text stays.
                countText.setText(String.format(Locale.US, context.getString(R.string.photo_gallery_left), index + 1, displayedImages.size()));
            }
            catch (Exception e)
            {
                // error with trying to fill the string, ignore it
            }

            captionText.setText(Html.fromHtml(caption));
            android.util.Log.d("PopupGalleryNew","scroll to top  when switch image");
            // The caption scrolls, so it is reset to the top; otherwise a new image's caption
            // would open at the old scroll offset.
            captionText.setScrollY(0);
            // The creator is set here and set again by updateMediaInfo, which also hides the view
            // when the creator is empty.
            creatorText.setText(displayedImages.get(index).getCreator());
            captionText.setScrollY(0);
            updateMediaInfo(displayedImages.get(index));
        }
    }

    private void updateMediaInfo(StoryImage img)
    {
        // A null or empty creator or credit hides its view entirely instead of leaving a blank
        // line.
        if (img != null) {
            // for media creator
            if (img.getCreator() != null && !img.getCreator().isEmpty()) {
                creatorText.setVisibility(View.VISIBLE);
                creatorText.setText(img.getCreator());

                Log.i("PopupGallery", "mTvMediaCreator show");
            } else {
                Log.i("PopupGallery", "mTvMediaCreator hide");
                creatorText.setVisibility(View.GONE);
            }

            // for media credit
            if (img.getCredit() != null && !img.getCredit().isEmpty()) {
                creditText.setVisibility(View.VISIBLE);
                creditText.setText(img.getCredit());

                Log.i("PopupGallery", "mTvMediaCredit show");
            } else {
                Log.i("PopupGallery", "mTvMediaCredit hide");
                creditText.setVisibility(View.GONE);
            }
        }
    }

    private void selectImageList() {
        // This assigns the list rather than copying it. Orientation is read only when show calls
        // this, so later rotation does not switch lists by itself.
        displayedImages = DeviceUtils.isLandscape(context) ? landscapeImages : portraitImages;
        resetAdapter();
    }

    private void resetAdapter() {
        if (adapter != null) {
            adapter = null;
        }
        // A new adapter is needed because displayedImages now refers to a different list object
        // than the one the old adapter holds.
        adapter = new StoryImageAdapter(context,displayedImages,cacheDir);
        gallery.setAdapter(adapter);
    }

    public void loadImages(String imgIDs) {
        portraitImages.clear();
        landscapeImages.clear();
        displayedImages.clear();
        // A null story or a null or empty string leaves all lists empty.
        if (story != null && imgIDs != null && (!imgIDs.isEmpty())) {
            int len1 = imgIDs.split("/").length;
            // split drops trailing empty parts, so "w/x/y/z" gives 4 and loads every story image,
            // while "v/w/x/y/z" gives 5 and is treated as a URL that carries an id.
            if ((len1 == 6) || (len1 == 4)) { // loadAllImagesFromStory
                loadImagesByStory(story);
            } else { // loadImagesByIds
                try {
                    // If decoding throws, imgIDs keeps its undecoded value.
                    imgIDs = URLDecoder.decode(imgIDs, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    android.util.Log.e("PopupGalleryNew", "UnsupportedEncodingException  when decode url");
                }
                android.util.Log.d("PopupGalleryNew", "decode url: " + imgIDs);
                loadImagesByUrl(story,imgIDs);
            }
            android.util.Log.d("PopupGalleryNew","list of images: "+portraitImages);
        } else{
            android.util.Log.e("PopupGallery","Fail to show PopupGallery, story="+story);
        }

    }

    /**
     * The lists are appended as lead, body and gallery and then reversed, so the last gallery
     * image comes first and the lead images come last.
     */
    private void loadImagesByStory(Story story) {
        android.util.Log.d("PopupGalleryNew","setImageListsByStory with story="+story.getId());
        ArrayList<StoryImage> storyImageList = new ArrayList<>();
        storyImageList.addAll(story.getLeadImages());
        storyImageList.addAll(story.getBodyImages());
        storyImageList.addAll(story.getGalleryImages());
        Collections.reverse(storyImageList);

        if(storyImageList.size()>0){
            for(int j=0;j<storyImageList.size();j++) {
                // getWidth/getHeight are strings; an image with a non-numeric value is skipped.
                int imgWidth;
                int imgHeight;
                try {
                    imgWidth = Integer.parseInt(storyImageList.get(j).getWidth());
                    imgHeight = Integer.parseInt(storyImageList.get(j).getHeight());
                } catch (NumberFormatException e) {
                    continue;
                }
                // Only images taller than 250 and wider than 150 are kept; for example, 200x300
                // passes but 150x400 fails because the width must exceed 150.
                if((imgHeight > 250)
                        && (imgWidth > 150)) {
                    if (storyImageList.get(j).isPortrait()){
                        portraitImages.add(storyImageList.get(j));
                    }else {
                        landscapeImages.add(storyImageList.get(j));
                    }
                }
            }
        }else if(storyImageList.size() == 0){
            // If the story has images but the size filter drops all of them, hasImages stays true
            // while both lists are empty.
            hasImages = false;
        }
    }

    private void loadImagesByUrl(Story story,String imgIDs) {
        android.util.Log.d("PopupGalleryNew","setImageListsByUrl with url="+imgIDs);
        // The id is the text after the last slash; for example, "a/b/123" gives "123".
        String idString = imgIDs.substring(imgIDs.lastIndexOf("/") + 1);
        String[] strImageIdList = idString.split("#");
        android.util.Log.d("PopupGalleryNew","strImageIdList length ="+strImageIdList.length);
        // A "#" in that text gives more than one part and loads every story image instead of
        // matching one id.
        if(strImageIdList.length > 1){
            loadImagesByStory(story);
        }else {
            // Candidates are collected in body, gallery, lead order, and null or empty lists are
            // skipped.
            ArrayList<StoryImage> storyImages = new ArrayList<>();
            if (story.getBodyImages() != null && story.getBodyImages().size() > 0) {
                storyImages.addAll(story.getBodyImages());
            }
            if (story.getGalleryImages() != null && story.getGalleryImages().size() > 0) {
                storyImages.addAll(story.getGalleryImages());
            }
            if (story.getLeadImages() != null && story.getLeadImages().size() > 0) {
                storyImages.addAll(story.getLeadImages());
            }
            if (storyImages.size() > 0) {
                addImagesById(storyImages, strImageIdList[0]);
            }
        }
    }

    /**
     * Collects at most the first two images whose id equals strImageId; the break after the second
     * match keeps the writes within the two-slot array.
     */
    private void addImagesById(ArrayList<StoryImage> storyImageList, String strImageId) {
        int [] id = new int [2];
        int count = 0;
        for (int i = 0; i < storyImageList.size(); i++) {
            if (storyImageList.get(i).getId().equals(strImageId)) {
                id[count] = i;
                count ++;
            }
            if (count >= 2) {
                break;
            }
        }
        if (count > 0) {
            for (int k = 0; k < count; k++) {
                if (storyImageList.get(id[k]).isPortrait()){
                    portraitImages.add(storyImageList.get(id[k]));
                }else {
                    landscapeImages.add(storyImageList.get(id[k]));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id. The back button closes the gallery, and the info button toggles
        // caption visibility.
        if(view.getId()== backButton.getId())
        {
            dismissGallery();
        }else if(view.getId() == infoButton.getId()){
            if(captionText.isShown()){
                captionText.setVisibility(View.GONE);
            }else {
                captionText.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public boolean handleMessage(Message message) {
        switch(message.what)
        {

            // Message 20 must carry the image index as an Integer in obj. The method returns false
            // in every case, so the message is not reported as handled.
            case 20:
                showImage((Integer) message.obj);
                break;
        }

        return false;
    }

    @Override
    public void onSwipe(int position) {
        // The pager position is passed straight through as the list index.
        showImage(position);
    }

}
