package com.zenretia.controller.helper;

/*
 * Interface Defining the Disposable classes
 * 
 */

public interface IDisposable {
	/**
	 * Implementations release what they hold here.
	 */
	public void dispose();
}
