package app.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bound to the main thread's Looper, so getInstance() may first be called from any thread, a
 * background task included. Displaying and removing notices then runs on the UI thread.
 */
final class NoticeHandler extends Handler {

	/** Singleton **/
	private static NoticeHandler instance;
	/**
	 * handleMessage dispatches on these three codes, so they must differ from one another.
	 */
	private static final int NOTICE_ADD = 794631;
	private static final int NOTICE_KILL = -1040155167;
	private static final int NOTICE_DISPLAY = -1040157475;
	/**
	 * The head is the notice on screen or next to show. It is removed only when that notice is
	 * killed or discarded.
	 */
	private Queue<Notice> queue = new LinkedBlockingQueue<Notice>();

	// singleton
	private NoticeHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	synchronized static NoticeHandler getInstance() {
		if (instance == null)
			instance = new NoticeHandler();
		return instance;
	}

	private void sendNotice(Notice notice, int type) {
		Message message = obtainMessage(type);
		message.obj = notice;
		sendMessage(message);
	}

	private void sendNoticeDelayed(Notice notice, int type, long delay) {
		Message message = obtainMessage(type);
		message.obj = notice;
		sendMessageDelayed(message, delay);
	}

	/**
	 * Display time plus both animations, e.g. a 3000 ms duration with two 300 ms animations gives
	 * 3600 ms.
	 */
	private long getTotalDuration(Notice notice) {
		long duration = 0;
		duration += notice.getStyle().duration;
		duration += notice.getInAnimation().getDuration();
		duration += notice.getOutAnimation().getDuration();
		return duration;

	}

	@Override
	public void handleMessage(Message message) {
		Notice notice = (Notice) message.obj;
		switch (message.what) {
		case NOTICE_ADD:
			processQueue();
			break;
		case NOTICE_DISPLAY:
			displayNotice(notice);
			break;
		case NOTICE_KILL:
			removeNotice(notice);
			break;
		default:
			super.handleMessage(message);
		}
	}

	/** Proceed to next notice in queue, if any */
	private void processQueue() {
		if (!queue.isEmpty()) {
			// Peeked, not polled: the head stays queued while it is displayed.
			Notice notice = queue.peek();
			// Discard notice if parent activity is recycled, and go on to the next one
			if (notice.getActivity() == null) {
				queue.poll();
				processQueue();
			} else if (!notice.isShowing()) {
				sendNotice(notice, NOTICE_DISPLAY);
			} else {
				// The head is still on screen: retry after its full cycle instead of showing a
				// second notice over it.
				// Check again after the duration of displaying + animating
				long totalDuration = getTotalDuration(notice);
				sendNoticeDelayed(notice, NOTICE_ADD, totalDuration);
			}
		}
	}

	/** Display notice and, after its display duration, schedule its removal */
	private void displayNotice(Notice notice) {
		if (!notice.isShowing()) {
			final View noticeView = notice.getView();
			if (noticeView.getParent() == null) {
				ViewGroup.LayoutParams params = noticeView.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				notice.getActivity().addContentView(noticeView, params);
			}
			noticeView.startAnimation(notice.getInAnimation());
			// The kill fires after the in-animation plus display time; the out-animation then runs
			// during removal.
			long totalDuration = notice.getStyle().duration + notice.getInAnimation().getDuration();
			sendNoticeDelayed(notice, NOTICE_KILL, totalDuration);
		}
	}

	/**
	 * Remove all pending notice messages.
	 */
	private void removeAllMessages() {
		removeMessages(NOTICE_ADD);
		removeMessages(NOTICE_DISPLAY);
		removeMessages(NOTICE_KILL);
	}

	/** Remove the notice from its parent and schedule to display the next one */
	private void removeNotice(Notice notice) {
		final View noticeView = notice.getView();
		final ViewGroup noticeParentView = (ViewGroup) noticeView.getParent();
		if (noticeParentView != null) {
			noticeView.startAnimation(notice.getOutAnimation());
			// Assumes the notice being removed is the queue head, so poll() takes it out.
			Notice removedNotice = queue.poll();
			// The view stays until the out-animation has run.
			postDelayed(new Runnable() {
				public void run() {
					noticeParentView.removeView(noticeView);
				}
			}, notice.getOutAnimation().getDuration());
			if (removedNotice != null) {
				removedNotice.detach();
			}
			// Display the next notice, if there's one
			// break it up, to show out the animation first
			long showNext = notice.getOutAnimation().getDuration();
			sendNoticeDelayed(notice, NOTICE_ADD, showNext);
		}
	}

	/**
	 * Add notice to message queue
	 * 
	 * @param notice
	 */
	void enqueue(Notice notice) {
		// Processing runs on the caller's thread; the display step itself is posted as a message.
		queue.add(notice);
		processQueue();
	}

	/** Clear the notice queue & stop showing notice */
	void clearQueue() {
		// Pending messages go first so no delayed display or kill runs against the cleared queue.
		removeAllMessages();
		if (queue != null) {
			// Remove the displayed notices, if necessary
			for (Notice notice : queue) {
				if (notice.isShowing()) {
					final View noticeView = notice.getView();
					ViewGroup noticeParentView = (ViewGroup) noticeView.getParent();
					noticeParentView.removeView(noticeView);
				}
			}
			queue.clear();
		}
	}

}
