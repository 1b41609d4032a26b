/*
 * Pairs an int userId with an int markFlag.
 */
package com.lanrono.passenger.entity;

public class MarkBlack {
	int userId;
	int markFlag;
    /**
     * Leaves userId and markFlag at 0 until the setters run; the other constructor sets both at
     * once.
     */
    public MarkBlack(){
    	
    }
	public MarkBlack(int userId, int markFlag) {
		super();
		this.userId = userId;
		this.markFlag = markFlag;
	}
	public int getMarkFlag() {
		return markFlag;
	}
	public int getUserId() {
		return userId;
	}
	public void setMarkFlag(int markFlag) {
		this.markFlag = markFlag;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
