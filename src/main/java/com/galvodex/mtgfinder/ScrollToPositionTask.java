/*
 * Runnable that moves the rule list selection to the position fixed at construction.
 */
package com.galvodex.mtgfinder;

class ScrollToPositionTask implements Runnable {
	final RuleActivity activity;
	private final int position;

	ScrollToPositionTask(RuleActivity act,int position) {
		activity= act;
		this.position = position;
	}
	public void run() {
		activity.ruleListView.setSelection(position);
	}
	
}
