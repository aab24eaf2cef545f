/*
 * Sets the view's longPressFired when no long press is pending and lastState is 0.
 */
package com.quaviza.localsheet.view;

/**
 * 长按检测任务
 */
final class LongPressRunnable implements Runnable 
{  
	private LocalSheetView view;

	LongPressRunnable(LocalSheetView view)
	{
		this.view = view;
	}

	@Override
	public void run() 
	{  
		if((!this.view.longPressPending) && (this.view.lastState == 0))
		{
			this.view.longPressFired = true;
		}
	}  
}
