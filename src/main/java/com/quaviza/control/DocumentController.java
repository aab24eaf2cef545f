package com.quaviza.control;

import com.quaviza.error.DocumentContext;

/**
 * Controller of a parse, made from its document context.
 */
public class DocumentController {

	private final DocumentContext context;

	public DocumentController(DocumentContext context) {
		this.context = context;
	}

	public final DocumentContext getContext() {
		return this.context;
	}
}
