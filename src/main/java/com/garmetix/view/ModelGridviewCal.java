/*
 * Plain data holder for one grid cell with an int number, a boolean isBlack, a long task count and
 * a second boolean flag. Fields are package-private and default to 0 and false.
 */
package com.garmetix.view;

public class ModelGridviewCal {

	int number;
	boolean isBlack;
	long numberOfTask;
	boolean showTaskWithoutPlannedMarketing;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isBlack() {
		return isBlack;
	}

	/**
	 * Named setBlack to pair with isBlack under JavaBeans boolean naming.
	 */
	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

    public long getNumberOfTask() {
        return numberOfTask;
    }

    public void setNumberOfTask(long numberOfTask) {
        this.numberOfTask = numberOfTask;
    }

    public boolean isShowTaskWithoutPlannedMarketing() {
        return showTaskWithoutPlannedMarketing;
    }

    public void setShowTaskWithoutPlannedMarketing(boolean showTaskWithoutPlannedMarketing) {
        this.showTaskWithoutPlannedMarketing = showTaskWithoutPlannedMarketing;
    }
}
