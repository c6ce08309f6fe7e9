/*
 * Three levels of a hierarchy: Root, Sub and Data, in declaration order.
 */
package com.galvodex.mtgfinder;

// 层级类型
enum ScopeLevel {
	Root,
	Sub,
	Data,
}
