/*
 * Runnable that moves the rule list to savedPosition as read when it runs.
 */
package com.galvodex.mtgfinder;

class ScrollToSavedPositionTask implements Runnable {
	final RuleActivity activity;

	ScrollToSavedPositionTask(RuleActivity act) {
		activity= act;
	}
	public void run() {
		activity.ruleListView.setSelection(activity.savedPosition);
	}
	
}
