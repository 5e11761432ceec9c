/*
 * Mutable holder for one full technique: name, version, description, status, image, header image
 * and video each as a path and a file name, plus an ordered list of steps. The constructor starts
 * the steps as an empty list, so getSteps returns a list rather than null unless setSteps is given
 * null. Nothing links a path field to its matching name field; each is set on its own.
 */
package com.welnoto.rollyourown.model;

import java.util.ArrayList;

public class JointsTechnique {

	private String techniqueName;
	/**
	 * Version is kept as text, not parsed into a number.
	 */
	private String techniqueVesion;
	private String techniqueImagePath;
	private String techniqueHeaderImagePath;
	private String techniqueVideoPath;
	private String techniqueDescription;
	private String techniqueVideoName;
	private String techniqueHeaderImageName;
	private String techniqueImageName;
	private String status;

	public String getTechniqueImageName() {
		return techniqueImageName;
	}

	public void setTechniqueImageName(String techniqueImageName) {
		this.techniqueImageName = techniqueImageName;
	}

	public String getTechniqueHeaderImageName() {
		return techniqueHeaderImageName;
	}

	public void setTechniqueHeaderImageName(String techniqueHeaderImageName) {
		this.techniqueHeaderImageName = techniqueHeaderImageName;
	}

	public String getTechniqueVideoName() {
		return techniqueVideoName;
	}

	public void setTechniqueVideoName(String techniqueVideoName) {
		this.techniqueVideoName = techniqueVideoName;
	}

	/**
	 * setSteps stores the given list itself, so the caller and this object share it afterwards.
	 */
	private ArrayList<TechniqueStep> steps;

	public JointsTechnique() {
		steps = new ArrayList<TechniqueStep>();
	}

	public String getTechniqueDescription() {
		return techniqueDescription;
	}

	public void setTechniqueDescription(String techniqueDescription) {
		this.techniqueDescription = techniqueDescription;
	}

	public String getTechniqueName() {
		return techniqueName;
	}

	public void setTechniqueName(String techniqueName) {
		this.techniqueName = techniqueName;
	}

	public String getTechniqueVesion() {
		return techniqueVesion;
	}

	public void setTechniqueVesion(String techniqueVesion) {
		this.techniqueVesion = techniqueVesion;
	}

	public String getTechniqueImagePath() {
		return techniqueImagePath;
	}

	public void setTechniqueImagePath(String techniqueImagePath) {
		this.techniqueImagePath = techniqueImagePath;
	}

	public String getTechniqueHeaderImagePath() {
		return techniqueHeaderImagePath;
	}

	public void setTechniqueHeaderImagePath(String techniqueHeaderImagePath) {
		this.techniqueHeaderImagePath = techniqueHeaderImagePath;
	}

	public String getTechniqueVideoPath() {
		return techniqueVideoPath;
	}

	public void setTechniqueVideoPath(String techniqueVideoPath) {
		this.techniqueVideoPath = techniqueVideoPath;
	}

	/**
	 * Returns the live list: steps a caller adds or removes change this technique directly.
	 */
	public ArrayList<TechniqueStep> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<TechniqueStep> steps) {
		this.steps = steps;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
