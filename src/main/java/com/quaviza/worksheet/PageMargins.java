/*
 * Eight public integer page-layout values, all zero until set; no units or range checks apply
 * here.
 */
package com.quaviza.worksheet;

public final class PageMargins
{
	public int leftMargin = 0;
	public int rightMargin = 0;
	public int topMargin = 0;
	public int bottomMargin = 0;
	public int headerMargin = 0;
	public int footerMargin = 0;
	public int gutterWidth = 0;
	public int gutterHeight = 0;
}
