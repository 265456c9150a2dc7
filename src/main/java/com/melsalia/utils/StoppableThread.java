package com.melsalia.utils;

public class StoppableThread extends Thread {

	public StoppableThread(){
		
	}
	
	public StoppableThread(Runnable r){
		runnable = r;
	}
	
	/**
	 * This only sets a flag; the runnable has to poll isStopped for it to stop. The flag is not
	 * volatile.
	 */
	public void stopThread(){
		flag = true;
	}
	
	public boolean isStopped(){
		return flag;
	}
	
	@Override
	public void run() {
		runnable.run();
	}
	
	private Runnable runnable;
	private boolean flag = false;
}
