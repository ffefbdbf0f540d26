/*
 * Builds the intents of the daily exercise's screens and starts them. Each method fixes the extra
 * keys and flags that its screen is opened with, so a key changed here must match what that screen
 * reads. Several methods only forward to another one under a second name. The answer card is
 * started for a result under AnswerActivity.requestCode, so the caller hears when the paper is
 * handed in. exitAnswer and goBack reopen the home only when the leaving screen is the root of its
 * task.
 */
package com.evdanix.duiba.everyday_exercise.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.duiba.everyday_exercise.activity.AnswerActivity;
import com.evdanix.duiba.everyday_exercise.activity.AnswerCardActivity;
import com.evdanix.duiba.everyday_exercise.activity.CalendarActivity;
import com.evdanix.duiba.everyday_exercise.activity.CallWarFirstActivity;
import com.evdanix.duiba.everyday_exercise.activity.CallWarListActivity;
import com.evdanix.duiba.everyday_exercise.activity.CallWarListMoreActivity;
import com.evdanix.duiba.everyday_exercise.activity.ResultPublishActivity;
import com.evdanix.duiba.everyday_exercise.activity.SeeSolutionActivity;
import com.evdanix.duiba.everyday_exercise.activity.SubmitAfterActivity;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;

/** The daily exercise's screens, with the extras each one reads. */
public class ExerciseNavigator {

	/** The exercise home: today's paper and the earlier ones. */
	public static void openExercise(Context context) {
		Intent intent = new Intent(context, CallWarFirstActivity.class);
		// NEW_TASK lets a non-activity context start it. CLEAR_TOP with SINGLE_TOP brings a home
		// already in the stack forward and closes the screens above it, instead of stacking a
		// second home.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * A paper to answer, by id or else by day; finished tells that it was handed in, fromReminder
	 * that the day is to be marked in the calendar. An answer screen already open comes forward on
	 * question questionNum.
	 */
	public static void openAnswer(Activity activity, int paperId, boolean finished, String paperTime,
			boolean fromReminder, int questionNum) {
		Intent intent = new Intent(activity, AnswerActivity.class);
		intent.putExtra("paperId", paperId);
		intent.putExtra("paperfinsh", finished);
		intent.putExtra("paperTime", paperTime);
		intent.putExtra("booleanValue", fromReminder);
		// questionNum travels in a nested Bundle under the key "bundle", unlike the other values,
		// which are top-level extras.
		Bundle bundle = new Bundle();
		bundle.putInt("questionNum", questionNum);
		intent.putExtra("bundle", bundle);
		// With CLEAR_TOP and SINGLE_TOP, an AnswerActivity already in the stack gets this intent
		// and the screens above it close. There is no NEW_TASK here, so the caller must be an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	public static void startExercise(Activity activity, int paperId, boolean finished, String paperTime,
			boolean fromReminder, int questionNum) {
		// The same call as openAnswer, under another name.
		openAnswer(activity, paperId, finished, paperTime, fromReminder, questionNum);
	}

	/** The solutions of a paper handed in, by id or else by day; isDoit 1 marks the day done. */
	public static void startExercise(Activity activity, int paperId, String paperTime, int isDoit) {
		// No flags are set, so each call stacks a new solution screen, even over one that is
		// already open.
		Intent intent = new Intent(activity, SeeSolutionActivity.class);
		intent.putExtra("paperId", paperId);
		intent.putExtra("paperTime", paperTime);
		intent.putExtra("isDoit", isDoit);
		activity.startActivity(intent);
	}

	public static void openSolution(Activity activity, int paperId) {
		// A null day and isDoit 0 make the solution screen find the paper by id alone, with no day
		// marked done.
		startExercise(activity, paperId, null, 0);
	}

	/** The answer card, timed on from minutes:seconds; it answers AnswerActivity.resultCode once handed in. */
	public static void openAnswerCard(Activity activity, int minutes, int seconds, int paperId, String paperTime) {
		// The four values go in a nested bundle under generic keys, told apart only by key:
		// intValue holds minutes, intValue02 seconds, intValue03 the paper id and stringValue the
		// day.
		Bundle bundle = new Bundle();
		bundle.putInt("intValue", minutes);
		bundle.putInt("intValue02", seconds);
		bundle.putInt("intValue03", paperId);
		bundle.putString("stringValue", paperTime);
		// Started for a result with AnswerActivity.requestCode, so the card's answer reaches the
		// caller's onActivityResult under that code.
		activity.startActivityForResult(new Intent(activity, AnswerCardActivity.class).putExtra("bundle", bundle),
				AnswerActivity.requestCode);
	}

	/** What came of handing in: fetch 1 asks the server for the score of the paper. */
	public static void openResult(Activity activity, int fetch, int paperId) {
		Bundle bundle = new Bundle();
		// The same generic keys as the answer card, but with other meanings here: intValue is the
		// fetch flag and intValue02 the paper id.
		bundle.putInt("intValue", fetch);
		bundle.putInt("intValue02", paperId);
		activity.startActivity(new Intent(activity, SubmitAfterActivity.class).putExtra("bundle", bundle));
	}

	/** The published results of a paper. */
	public static void openPublish(Context context, int paperId) {
		Bundle bundle = new Bundle();
		bundle.putInt("intValue", paperId);
		// NEW_TASK is needed because the context may be an application or service rather than an
		// activity.
		context.startActivity(new Intent(context, ResultPublishActivity.class).putExtra("bundle", bundle)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The users of a paper to call to a duel; ifSign 2 tells the user that he is signed up. */
	public static void openCallWar(Context context, int groupId, int paperId, String myName, String myPicUrl, int ifSign) {
		Intent intent = new Intent(context, CallWarListActivity.class);
		// The type is fixed to "callWar" here, while the more-list takes its type from the caller.
		intent.putExtra("type", "callWar");
		intent.putExtra("groupId", groupId);
		intent.putExtra("paperId", paperId);
		intent.putExtra("myName", myName);
		intent.putExtra("myPicUrl", myPicUrl);
		intent.putExtra("ifSign", ifSign);
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** More users to call, new ones (isNew 1) or all; the chosen one comes back with result 6. */
	public static Intent getCallWarMoreIntent(Activity activity, int isNew, int groupId, int paperId, String type,
			String myPicUrl, String myName) {
		// Returned unstarted, so the caller can start it for a result and read the chosen user
		// back.
		Intent intent = new Intent(activity, CallWarListMoreActivity.class);
		intent.putExtra("isNew", isNew);
		intent.putExtra("groupId", groupId);
		intent.putExtra("paperId", paperId);
		intent.putExtra("type", type);
		intent.putExtra("myPicUrl", myPicUrl);
		intent.putExtra("myName", myName);
		return intent;
	}

	/** The days done and missed. */
	public static void toAllRecords(Activity activity) {
		activity.startActivity(new Intent(activity, CalendarActivity.class));
	}

	public static void toLogin(Context context) {
		TopicNavigator.toLogin(context);
	}

	/** The talk on a paper in the forum. */
	public static void openTopic(Activity activity, int topicId, String title, int questionNum) {
		TopicNavigator.openTopic(activity, topicId, false, 0, questionNum, 0);
	}

	public static boolean isLastActivity(Context context, String packageName, String activityName) {
		// Forwards unchanged to the forum library's check.
		return TopicNavigator.isLastActivity(context, packageName, activityName);
	}

	/** Leaving a screen that was opened alone (from a reminder) goes back to the exercise home. */
	public static void exitAnswer(Activity activity) {
		// isTaskRoot is true when nothing lies under this screen in its task, as when it was
		// opened from a reminder. Then the home is started so that leaving does not drop out of
		// the exercise. This never finishes the screen itself.
		if (activity.isTaskRoot()) {
			openExercise(activity);
		}
	}

	public static void goBack(Activity activity) {
		// Another name for exitAnswer.
		exitAnswer(activity);
	}

	public static void close(Activity activity) {
		// Only finishes the screen; unlike exitAnswer, it never opens the home.
		activity.finish();
	}
}
