/*
 * Static helpers for issues and their stories. Separate helpers cache issue names by id, flatten
 * an issue's sections into one story list, and wrap stories as SelectableStory, marking bookmarked
 * ones as selected. Three helpers compare two selectable lists by story id, ignoring case, to find
 * newly chosen stories, dropped bookmarks or selected stories. Two delete-issue confirmations
 * built on the dialog_delete layout report the user's choice to an IssueOperationListener.
 */
package com.garrotor.amreader.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrotor.amreader.listeners.IssueOperationListener;
import com.garrotor.amreader.model.SelectableStory;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssueStoryUtils {

	public static HashMap<String, Issue> issuesById = new HashMap<String, Issue>();
	/**
	 * Issue id to issue name, filled by cacheIssueNames.
	 */
	public static HashMap<String, String> issueNames = new HashMap<String, String>();

	/**
	 * Keeps the first name seen for each id: caching id1 as "A" and later as "B" leaves "A". A
	 * null list throws.
	 */
	public static void cacheIssueNames(ArrayList<Issue> issues) {
		for (int i = 0; i < issues.size(); i++) {
			if (!issueNames.containsKey(issues.get(i).getId()))
				issueNames.put(issues.get(i).getId(), issues.get(i).getIssueName());
		}
	}

	/**
	 * Joins the stories of each section in section order; a null issue gives an empty list, not
	 * null.
	 */
	public static ArrayList<Story> getIssueStories(Issue issue) {
		ArrayList<Story> items = new ArrayList<Story>();

		if (issue != null) {

			ArrayList<Section> sections = issue.getSections();

			for (int i = 0; i < sections.size(); i++) {
				items.addAll(sections.get(i).getStories());
			}
		}
		return items;
	}

	/**
	 * Returns null, not an empty list, when items is null or empty. A story starts selected when
	 * it is bookmarked; with a null context nothing is preselected.
	 */
	public static ArrayList<SelectableStory> toStoryItems(List<Story> items, Context context) {

		ArrayList<SelectableStory> itemsNew = null;
		if (items != null && items.size() > 0) {
			itemsNew = new ArrayList<SelectableStory>();

			for (int i = 0; i < items.size(); i++) {

				SelectableStory story = new SelectableStory(items.get(i));

				// The bookmark lookup uses both the story's issue id and its own id, through the
				// IssueController instance for this context.
				if (context != null && IssueController.getInstance(context).isBookmarked(items.get(i).getIssueId(), items.get(i).getId()))
					story.setSelected(true);

				itemsNew.add(story);
			}
		}
		return itemsNew;
	}

	/**
	 * Returns the stories of story2 whose id matches an unselected story in story1; returns null
	 * if either list is null or empty. Example: story1 = [A unselected, B selected] and story2 =
	 * [A, B, C] gives [A]. C has no match, and B was already selected.
	 */
	public static List<SelectableStory> diffAdded(List<SelectableStory> story1, List<SelectableStory> story2) {
		List<SelectableStory> storyAdded = null;

		int sizeFrom = 0;
		int sizeTo = 0;

		if (story1 != null && story1.size() > 0 && story2 != null && story2.size() > 0) {

			storyAdded = new ArrayList<SelectableStory>();

			sizeFrom = story1.size();
			sizeTo = story2.size();

			boolean added = false;
			for (int i = 0; i < sizeTo; i++) {
				SelectableStory storyTo = story2.get(i);
				added = false;
				for (int j = 0; j < sizeFrom; j++) {
					SelectableStory storyFrom = story1.get(j);
					if (storyTo.getStoryId().equalsIgnoreCase(storyFrom.getStoryId()) && !storyFrom.isSelected()) {
						added = true;
						break;
					}
				}
				if (added)
					storyAdded.add(story2.get(i));
			}
		}

		return storyAdded;
	}

	/**
	 * Returns the selected stories of story1 whose id appears nowhere in story2; returns null if
	 * either list is null or empty. So an empty story2 gives null rather than every selection.
	 * Example: story1 = [A selected, B selected, C unselected] and story2 = [A] gives [B].
	 */
	public static List<SelectableStory> filterRemovedBookmarks(List<SelectableStory> story1, List<SelectableStory> story2) {
		List<SelectableStory> storyDeleted = null;

		int sizeFrom = 0;
		int sizeTo = 0;

		if (story1 != null && story1.size() > 0 && story2 != null && story2.size() > 0) {

			storyDeleted = new ArrayList<SelectableStory>();

			sizeFrom = story1.size();
			sizeTo = story2.size();

			boolean deleted = false;
			for (int i = 0; i < sizeFrom; i++) {
				SelectableStory storyFrom = story1.get(i);
				deleted = false;
				for (int j = 0; j < sizeTo; j++) {
					SelectableStory storyTo = story2.get(j);
					if (storyFrom.getStoryId().equalsIgnoreCase(storyTo.getStoryId())) {
						deleted = true;
						break;
					}
				}
				if (!deleted && storyFrom.isSelected())
					storyDeleted.add(story1.get(i));
			}
		}

		return storyDeleted;
	}

	/**
	 * If storiesToDownload is non-empty, returns those of its stories whose id matches a selected
	 * story in current. If it is empty, returns every selected story in current. Returns null when
	 * current is null or empty, or storiesToDownload is null. Example: current = [A selected, B]
	 * and storiesToDownload = [A, B] gives [A].
	 */
	public static ArrayList<SelectableStory> selectBookmarked(List<SelectableStory> current, List<SelectableStory> storiesToDownload) {
		ArrayList<SelectableStory> selected = null;

		if (current != null && current.size() > 0 && storiesToDownload != null) {
			selected = new ArrayList<SelectableStory>();

			if (storiesToDownload.size() > 0) {
				int sizeFrom = current.size();
				int sizeTo = storiesToDownload.size();

				boolean added = false;
				for (int i = 0; i < sizeTo; i++) {

					SelectableStory storyTo = storiesToDownload.get(i);
					added = false;
					for (int j = 0; j < sizeFrom; j++) {
						SelectableStory storyFrom = current.get(j);
						if (storyTo.getStoryId().equalsIgnoreCase(storyFrom.getStoryId()) && storyFrom.isSelected()) {
							added = true;
							break;
						}
					}
					if (added)
						selected.add(storiesToDownload.get(i));
				}
			} else {
				for (int j = 0; j < current.size(); j++) {
					Log.d("BOOKMARK", "add? : " + current.get(j) + "|" + current.get(j).isSelected());
					if (current.get(j).isSelected())
						selected.add(current.get(j));
				}
			}
		}

		return selected;
	}

	/**
	 * Builds a dialog without a title from dialog_delete. Cancel closes it and reports
	 * onDeleteCanceled(issue, false); Ok closes it and reports onDeleteIssue.
	 */
	public static void showDeleteIssueWithState(final Context context, final Issue issue, final IssueOperationListener listener, final IssueController controller, final boolean withState) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete);

		TextView tvContent = (TextView) dialog.findViewById(R.id.tv_delete_dialog);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.btn_cancel_dialog);
		TextView tvOk = (TextView) dialog.findViewById(R.id.btn_delete_dialog);

		// The issue name is formatted into the resource string and the result is parsed as HTML,
		// so markup in either one is rendered.
		tvContent.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.confirm_delete_issue_msg), issue.getIssueName())));

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				listener.onDeleteCanceled(issue, false);

			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With withState, the issue's saved state is cleared and then removed through the
				// controller before the listener hears of the deletion.
				if (withState) {
					Log.d("STATE DELETE", "STATE DELETE ISSUE" + issue.getId());
					controller.clearIssueState(issue.getId());
					controller.removeIssueState(issue.getId());

				}
				listener.onDeleteIssue(issue);

			}
		});

		dialog.show();
	}

	/**
	 * Same dialog as showDeleteIssueWithState, but cancel does not notify the listener and Ok never
	 * touches issue state; controller is not used.
	 */
	public static void showDeleteIssuePrompt(final Context context, final Issue issue, final IssueOperationListener listener, final IssueController controller) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete);

		TextView tvContent = (TextView) dialog.findViewById(R.id.tv_delete_dialog);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.btn_cancel_dialog);
		TextView tvOk = (TextView) dialog.findViewById(R.id.btn_delete_dialog);

		tvContent.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.confirm_delete_issue_msg), issue.getIssueName())));

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Log.d("STATE DELETE", "CANCEL DELETE ISSUE");

			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				listener.onDeleteIssue(issue);

			}
		});

		dialog.show();
	}
}
