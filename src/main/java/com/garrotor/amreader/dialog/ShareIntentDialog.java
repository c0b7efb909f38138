/*
 * Shows a grid of apps that can share a story and, when one is tapped, builds and launches a share
 * intent aimed at that app's package. onCreate reads the story from the arguments and fills two
 * lists from the package manager: the single-share targets shown in the grid (with extra custom
 * entries, sorted by label) and the targets that accept multiple images. The grid adapter and the
 * click handler both index into the same single-share list, so a position always maps to the entry
 * shown. shareStory picks the intent's action, type, attachments and text from the chosen package,
 * then starts the activity and closes the dialog.
 */
package com.garrotor.amreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotor.amreader.model.CustomResolveInfo;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareIntentDialog extends DialogFragment {

    /**
     * Story to share, read from the arguments in onCreate.
     */
    private Story story;


    private GridView gridView;

    /**
     * Targets shown in the grid: activities accepting ACTION_SEND with an image type, plus custom
     * entries, sorted by label.
     */
    private List<ResolveInfo> resolveInfos;
    /**
     * Activities accepting ACTION_SEND_MULTIPLE with an image type; used only to test package
     * membership in isInMultiShareList.
     */
    private List<ResolveInfo> shareTargets;
    /**
     * Image paths parsed out of the story body's src attributes during shareStory.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Set by addCustomTargets when a queried activity's package contains the matching package
     * name.
     */
    boolean gmailFound = false;
    boolean facebookFound = false;
    boolean twitterFound = false;
    boolean googlePlusFound = false;
    /**
     * Supplies screenHeight, which onResume uses to size the dialog on tablets.
     */
    DisplayUtils screenInfo;
    
    public ShareIntentDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
        screenInfo = new DisplayUtils ();


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Stores the story under "STORY_DATA"; onCreate reads it back, so the dialog must be created
     * here for getArguments to be set.
     */
    public static DialogFragment newInstance(Story story) {
        ShareIntentDialog frag = new ShareIntentDialog();
        Bundle args = new Bundle();
        args.putParcelable("STORY_DATA", story);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the layout supplies the whole dialog content.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        story = getArguments().getParcelable("STORY_DATA");
        // Both queries need getActivity(), so they run here, after the fragment is attached, and
        // before onCreateView uses the results.
        resolveInfos = queryShareTargets();
        shareTargets = queryMultipleShareTargets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_intent_layout, container, false);
        gridView = (GridView) view.findViewById(R.id.share_intent_gridview);
        // One column on tablets, two on other devices.
        gridView.setNumColumns(DeviceUtils.isTablet(getActivity())? 1 : 2);

        if (resolveInfos != null) {
            gridView.setAdapter(new ShareAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.d("ShareIntentDialog", resolveInfos.get(position).loadLabel(getActivity().getPackageManager())
                            .toString());
                    // The position indexes resolveInfos, the same list the ShareAdapter renders,
                    // so the tapped row and the shared target match.
                    shareStory(resolveInfos.get(position), story);
                }
            });

        }


        return view;
    }

    /**
     * Compares package names without regard to case against every ACTION_SEND_MULTIPLE target;
     * true on the first match, false if none match or the list is empty.
     */
    public boolean isInMultiShareList (ResolveInfo info) {
        for (ResolveInfo target : this.shareTargets) {
            if (target.activityInfo.packageName.toLowerCase().equals(info.activityInfo.packageName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void shareStory(final ResolveInfo intentInfo, final Story story) {

        try {

            // Local path of the story's thumbnail in its stored story folder; every branch that
            // sends an intent attaches this file.
            File fileThumb =	new File( FileUtils.getStoryPath(getActivity(),
                    story.getIssueId(), story.getId()) +"/"+
                    FileUtils.getFileName(story.getThumbnail()));

            // Default text from the shareFacebookTwitter format, filled with title, issue name,
            // magazine name and store URL; some branches below replace it.
            String shareBody = String.format(getResources()
                    .getString(R.string.shareFacebookTwitter),story.getTitle(), IssueStoryUtils.issueNames.get(story.getIssueId()),
                    ApiConfig.magazineName, ApiConfig.playStoreUrl);


            if (intentInfo != null) {
                String packageName = null;
                // Custom entries carry their package in resolvePackageName and have no
                // activityInfo set by addCustomTargets, so the package must be read from there.
                if (intentInfo instanceof  CustomResolveInfo)
                    packageName = intentInfo.resolvePackageName;
                else
                    packageName = intentInfo.activityInfo.packageName;
                if (intentInfo instanceof CustomResolveInfo) {

                    if(packageName.toLowerCase().contains("com.google.android.gm")) {
                    }
                } else {

                    Intent intent = new Intent();
                    // No intent is sent for packages containing "com.facebook.katana"; every other
                    // package goes on to build one.
                    if(!packageName.toLowerCase().contains("com.facebook.katana")) {

                        if (packageName.toLowerCase().contains("com.twitter.android")) {
                            String title = story.getTitle();
                            // Titles longer than 15 characters keep their first 15 and gain "...",
                            // so a 20-character title becomes 18 characters.
                            if (title.length() > 15)
                                title = title.substring(0, 15) + "...";
                            String magazineName = ApiConfig.magazineName;
                            if (ApiConfig.magazineName.contains(" ")) {
                                // A magazine name with spaces is cut to its first two words, e.g.
                                // "A B C" becomes "A B".
                                magazineName = ApiConfig.magazineName.split(" ")[0] + " " + ApiConfig.magazineName.split(" ")[1] ;
                            }

                            shareBody = String.format(getResources()
                                    .getString(R.string.shareFacebookTwitter), title, IssueStoryUtils.issueNames.get(story.getIssueId()),
                                    magazineName, ApiConfig.playStoreUrl);

                            // Past 160 characters, the magazine and issue names are removed where
                            // they appear in double quotes after a space; the text may still
                            // exceed 160 afterwards.
                            if (shareBody.length()>160) {
                                shareBody = shareBody.replace(" \"" + magazineName + "\"", "");
                                shareBody = shareBody.replace( " \"" + IssueStoryUtils.issueNames.get(story.getIssueId()) + "\"", "");
                            }

                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileThumb));

                        } else if (isInMultiShareList(intentInfo)) {


                            // This branch runs only when the configured flag, trimmed, is exactly
                            // "true"; otherwise a single-image share is sent.
                            if (ApiConfig.analyticsEnabled.trim().equals("true")) {

                                // SendAsHtml
                                String storyBody = story.getBody();
                                String baseImageApi =  ApiConfig.apiRoot.replace("/api","");
                                // Prefixes every src value with the API root minus "/api", so
                                // relative image URLs become absolute.
                                storyBody = storyBody.replace("src=\"", "src=\"" +baseImageApi);

                                int startIndex = 0;
                                int index = 0;
                                int tagSearch = 0;

                                // Collect the image paths referenced by src attributes in the story body
                                while (startIndex!=-1 && index!=-1) {
                                    // Each pass finds the next "src" from tagSearch and the
                                    // nearest extension after it, trying jpg, then jpeg, then png,
                                    // then gif; count is that extension's length.
                                    startIndex  = storyBody.indexOf("src", tagSearch);
                                    index = storyBody.indexOf("jpg", startIndex+5);
                                    int count = 3;
                                    if (index==-1) {
                                        index = storyBody.indexOf("jpeg", startIndex+5);
                                        count = 4;
                                    }
                                    if (index==-1) {
                                        index = storyBody.indexOf("png", startIndex+5);
                                        count = 3;
                                    }

                                    if (index==-1) {
                                        index = storyBody.indexOf("gif", startIndex+5);
                                        count = 3;
                                    }


                                    if (index!=-1 && startIndex!=-1) {
                                        // Skips the 5 characters of src=" so the chunk runs from
                                        // the URL start through the extension; for
                                        // src="/img/a.jpg" at 0, jpg is at 12 and substring(5, 15)
                                        // gives /img/a.jpg.
                                        String chunck = storyBody.substring(startIndex + 5, index + count);
                                        imagePaths.add(chunck);
                                        tagSearch = index;
                                        continue;
                                    }

                                  // Reached only when no src or no extension was found; the loop
                                  // condition then ends the scan.
                                  tagSearch = index;
                                }

                                // Shared text is the body as plain text with the markup removed.
                                shareBody = Html.fromHtml(storyBody).toString();



                                ArrayList<Uri> fileUris = new ArrayList<Uri>();
                                // Thumbnail goes first; a parsed image is added only when its file
                                // exists in the story folder.
                                fileUris.add(Uri.fromFile(fileThumb));
                                for (String filePath: imagePaths) {
                                    File imgFile = new File(FileUtils.getStoryPath(getActivity(),
                                            story.getIssueId(), story.getId()) +"/"+
                                            FileUtils.getFileName(filePath));
                                    if (imgFile.exists()) {
                                        fileUris.add(Uri.fromFile(imgFile));
                                    }
                                }
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                if (fileUris != null && fileUris.size()>0) {
                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                                }
                                // Set after the streams, so the MIME type is text/html even though
                                // image files are attached.
                                intent.setType("text/html");
                            } else {

                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileThumb));
                            }

                        } else {


                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileThumb));
                        }

                        intent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);




                        // Limits the intent to the chosen package, so no system chooser appears;
                        // if that package cannot handle it, ActivityNotFoundException leads to the
                        // toast below.
                        intent.setPackage(packageName);


                        startActivity(intent);
                        dismiss();
                    }
                }


            }
        } catch (ActivityNotFoundException e) {
            String appName = "";
            if (intentInfo !=null) {
                appName = intentInfo.loadLabel(getActivity().getPackageManager()).toString();
            }
            // Names the target by its label, or leaves the name empty when intentInfo is null.
            Toast.makeText(getActivity(), appName +" application is not installed on your device, please reinstall or update it", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(DeviceUtils.isTablet(getActivity()) && getDialog() != null) {
            // On tablets the dialog keeps its content width and is 80% of screen height, e.g. 800
            // pixels on a 1000-pixel screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,(int)(0.8*screenInfo.screenHeight));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    /**
     * Caches a row's icon and label views on the row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    private List<ResolveInfo> queryMultipleShareTargets() {
        List<ResolveInfo> r = new ArrayList<ResolveInfo>();

        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        final PackageManager pm = getActivity().getPackageManager();
        // Returns the package manager's result directly; the list built above is not used.
        return pm.queryIntentActivities(intent, 0);
    }


    private List<ResolveInfo> queryShareTargets() {
        List<ResolveInfo> r = new ArrayList<ResolveInfo>();

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        final PackageManager pm = getActivity().getPackageManager();

        // Replaces the empty list with the query result, which addCustomTargets then extends.
        r = pm.queryIntentActivities(intent, 0);
        addCustomTargets(r);

        // Case-insensitive order by visible label; each comparison loads both labels from the
        // package manager.
        Collections.sort(r, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLabel((ResolveInfo) lhs, (ResolveInfo) rhs);
            }

            public int compareByLabel(ResolveInfo lhs, ResolveInfo rhs) {
                return lhs.loadLabel(getActivity().getPackageManager()).toString().compareToIgnoreCase(rhs.loadLabel(getActivity().getPackageManager()).toString());
            }
        });
        return r;
    }

    /**
     * Builds four custom entries from local label and icon resources, marks which packages the
     * query already returned, and appends only the com.facebook.katana and com.twitter.android
     * entries, each only if no queried package contains its name.
     */
    private void addCustomTargets(List<ResolveInfo> infos) {
        CustomResolveInfo gmailInfo = new CustomResolveInfo();
        gmailInfo.labelRes = R.string.gmail_intent_label;
        gmailInfo.icon = R.drawable.ic_gmail;
        gmailInfo.resolvePackageName = "com.google.android.gm";

        gmailInfo.setContext(getActivity());
        CustomResolveInfo fbInfo = new CustomResolveInfo();
        fbInfo.labelRes = R.string.facebook_intent_label;
        fbInfo.icon = R.drawable.ic_facebook;
        fbInfo.resolvePackageName = "com.facebook.katana";
        fbInfo.setContext(getActivity());

        CustomResolveInfo twitterInfo = new CustomResolveInfo();
        twitterInfo.labelRes = R.string.twitter_intent_label;
        twitterInfo.icon = R.drawable.ic_twitter;
        twitterInfo.resolvePackageName = "com.twitter.android";
        twitterInfo.setContext ( getActivity());
        


        CustomResolveInfo googlePlusInfo = new CustomResolveInfo();
        googlePlusInfo.labelRes = R.string.googleplus_intent_label;
        googlePlusInfo.icon = R.drawable.ic_googleplus;
        googlePlusInfo.resolvePackageName = "com.google.android.apps.plus";
        googlePlusInfo.setContext(getActivity());



        // The else-if chain sets at most one flag per activity, checked by substring match on the
        // package name without regard to case.
        for (ResolveInfo info : infos) {
            if (info.activityInfo.packageName.toLowerCase().contains(gmailInfo.resolvePackageName.toLowerCase())) {
                gmailFound = true;
            }

            else if (info.activityInfo.packageName.toLowerCase().contains(fbInfo.resolvePackageName.toLowerCase())) {
                facebookFound = true;
            }
            else if (info.activityInfo.packageName.toLowerCase().contains(twitterInfo.resolvePackageName.toLowerCase())) {
                twitterFound = true;
            }

            else if (info.activityInfo.packageName.toLowerCase().contains(googlePlusInfo.resolvePackageName.toLowerCase())) {
                googlePlusFound = true;
            }
        }

        if (!facebookFound)
        infos.add(fbInfo);

        if (!twitterFound)
        infos.add(twitterInfo);

    }


    /**
     * Renders resolveInfos as icon-and-label rows, reusing recycled views through ViewHolder.
     */
    class ShareAdapter extends BaseAdapter{

        PackageManager packageManager = getActivity().getPackageManager();

        public ShareAdapter() {

        }

        @Override
        public int getCount() {
            return resolveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return resolveInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; click handling uses the position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_share_intent_layout, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item_share_img);
                holder.label = (TextView) convertView.findViewById(R.id.item_share_tv);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Custom entries supply their own icon and label through CustomResolveInfo when loaded
            // here.
            final ResolveInfo resolveInfo = resolveInfos.get(position);
            holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            holder.label.setText(resolveInfo.loadLabel(packageManager));

            return convertView;
        }
    }
}
