/*
 * Short summary of a technique: name, version, package name and status. SplashScreen compares a
 * list of these against stored content to find new and updated techniques.
 */
package com.welnoto.rollyourown.model;

public class Techniques {

	private String status;
	private String techniqueName;
	/**
	 * Version is held as text.
	 */
	private String techniqueVesion;
	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
