package com.melsalia.utils;

public class StoppableThread extends Thread {

	public StoppableThread(){
		
	}
	
	public StoppableThread(Runnable r){
		runnable = r;
	}
	
	/**
	 * This only sets a flag; the runnable has to poll isStoped for it to stop. The flag is not
	 * volatile.
	 */
	public void requestStop(){
		flag = true;
	}
	
	public boolean isStoped(){
		return flag;
	}
	
	@Override
	public void run() {
		runnable.run();
	}
	
	private Runnable runnable;
	private boolean flag = false;
}
