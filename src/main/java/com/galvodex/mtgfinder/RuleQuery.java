/*
 * Holds one rule-list query: scope type, keyword, parent title id and list position.
 */
package com.galvodex.mtgfinder;

class RuleQuery { 
    final RuleActivity activity;

	public ScopeLevel type;
	public String keyword;
	public int parentId;
	public int position;
	
	RuleQuery(RuleActivity act) {
		activity= act;
		this.keyword="";
		this.parentId=0;
		this.position=0;
	}
	
}
