/*
 * Holds one preparation entry: name, version, header image path and name, and its steps. It
 * carries fewer fields than JointsTechnique, with no video, description or status, and also starts
 * with an empty step list.
 */
package com.welnoto.rollyourown.model;

import java.util.ArrayList;

public class Preperations {

	private String techniqueName;
	private String techniqueVesion;
	private String techniqueHeaderImagePath;
	private String techniqueHeaderImageName;
	private ArrayList<TechniqueStep> steps;

	public Preperations() {
		steps = new ArrayList<TechniqueStep>();
	}

	public String getTechniqueName() {
		return techniqueName;
	}

	public void setTechniqueName(String techniqueName) {
		this.techniqueName = techniqueName;
	}

	public String getTechniqueHeaderImageName() {
		return techniqueHeaderImageName;
	}

	public void setTechniqueHeaderImageName(String techniqueHeaderImageName) {
		this.techniqueHeaderImageName = techniqueHeaderImageName;
	}

	public String getTechniqueHeaderImagePath() {
		return techniqueHeaderImagePath;
	}

	public void setTechniqueHeaderImagePath(String techniqueHeaderImagePath) {
		this.techniqueHeaderImagePath = techniqueHeaderImagePath;
	}

	public String getTechniqueVesion() {
		return techniqueVesion;
	}

	public void setTechniqueVesion(String techniqueVesion) {
		this.techniqueVesion = techniqueVesion;
	}

	/**
	 * Returns the live list, and setSteps keeps the caller's list itself, so changes on either
	 * side are shared.
	 */
	public ArrayList<TechniqueStep> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<TechniqueStep> steps) {
		this.steps = steps;
	}

}
