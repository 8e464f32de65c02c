package com.mivaria.operate.extension.index;

import com.mivaria.operate.extension.ics.FeedbackFragment;

/**
 * The feedback page as the user center opens it: GtFeedbackFragment.show(activity, title, url,
 * orientation).
 */
public class GtFeedbackFragment extends FeedbackFragment {
}
