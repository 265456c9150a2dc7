package com.melsalia.utils;

public class StoppableThread extends Thread {

	public StoppableThread(){
		
	}
	
	public StoppableThread(Runnable r){
		runnable = r;
	}
	
	/**
	 * This only sets a flag; the runnable has to poll isStopped for it to stop.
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
	private volatile boolean flag = false;
}
