/*
 * Holds one step of a technique or preparation: its number, caption, and picture as a file name
 * and a path.
 */
package com.welnoto.rollyourown.model;

public class TechniqueStep {

	/**
	 * Defaults to 0 until set; nothing here checks that numbers are unique or in order.
	 */
	private int stepNumber;
	private String stepPictureName;
	private String stepCaption;
	private String stepPicturePath;

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getStepPictureName() {
		return stepPictureName;
	}

	public void setStepPictureName(String stepPictureName) {
		this.stepPictureName = stepPictureName;
	}

	public String getStepPicturePath() {
		return stepPicturePath;
	}

	public void setStepPicturePath(String stepPicturePath) {
		this.stepPicturePath = stepPicturePath;
	}

	public String getStepCaption() {
		return stepCaption;
	}

	public void setStepCaption(String stepCaption) {
		this.stepCaption = stepCaption;
	}

}
