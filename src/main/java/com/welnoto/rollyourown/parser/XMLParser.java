/*
 * Parses XML with a pull parser into lists of technique, preparation and step model objects, and
 * reads a version string, from three kinds of source: a content file under a local base directory,
 * remote URLs from Constant, and compiled Android XML resources. Each list method loops on next()
 * until END_DOCUMENT. It creates an object on its opening tag, fills it from the text that follows
 * child tags, and appends it to the result on the matching closing tag. Steps are numbered by a
 * counter that rises on each closed caption and resets when the enclosing container closes. On
 * UnknownHostException the network methods set Constant.Message to "InternetNotAvailable" for
 * callers to check.
 */
package com.welnoto.rollyourown.parser;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.model.Preperations;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.util.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods and no fields, so calls share no state and may come in any order.
 */
public class XMLParser {

	/**
	 * Reads the file named Constant.CONTENT_NAME inside techniqueBaseURL and joins every image,
	 * video and picture path to that same base. A missing file gives an empty list. Any other
	 * exception prints its trace and returns whatever techniques were already completed.
	 */
	public static ArrayList<JointsTechnique> getAllJointsTechniques(
			String techniqueBaseURL, String hashKey) {
		ArrayList<JointsTechnique> listOfTechniques = new ArrayList<JointsTechnique>();
		// joint and step live across loop iterations: media and description tags write into the
		// current joint, and caption writes into the step made by the latest picture tag.
		JointsTechnique joint = null;
		TechniqueStep step = null;
		try {
			XmlPullParser parser;
			InputStream is;
			try {
				// The path is the base, a slash, then the constant, so a base with a trailing
				// slash ends up with a double slash.
				File xmlFile = new File(techniqueBaseURL + "/"
						+ Constant.CONTENT_NAME);
				is = new FileInputStream(xmlFile);
				InputStreamReader isr = new InputStreamReader(is);
				parser = new KXmlParser();
				parser.setInput(isr);
			} catch (FileNotFoundException e) {
				return listOfTechniques;
			}
			try {
				// Starts at 1, so the first step of each steps block is numbered 1, the next 2,
				// and so on.
				int count = 1;
				do {
					int eventType = parser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						break;
					}

					// getName gives the tag name only for start and end tags; it is trimmed only
					// inside those two branches below.
					String element_name = parser.getName();

					int event = parser.getEventType();

					if (event == XmlPullParser.START_TAG) {
						// READING THE TECHNIQUES
						if (element_name.trim().equals("technique")) {
							joint = new JointsTechnique();
							// Attributes are read by position, name first and version second; a
							// technique tag with fewer than two attributes throws, which ends the
							// whole parse in the outer catch.
							joint.setTechniqueName(parser.getAttributeValue(0).trim());
							joint.setTechniqueVesion(parser.getAttributeValue(1).trim());
						}

						// READING THE IMAGE PATH
						else if (element_name.trim().equals("image")) {
							// Steps onto the tag's content; an empty element yields END_TAG here,
							// so nothing is set.
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								// Quotes are removed but surrounding whitespace is kept; the
								// stored name is the whole relative path, e.g. "img/a.png" with
								// path base + "/img/a.png".
								String imagePath = parser.getText().replace("\"","");
								joint.setTechniqueImageName(imagePath);
								joint.setTechniqueImagePath(techniqueBaseURL
										+ "/" + imagePath);
							}
							
						}// READING THE HEADER IMAGE
						else if (element_name.trim().equals("header_image")) {
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								String imagePath = parser.getText().replace("\"","");
								joint.setTechniqueHeaderImageName(imagePath);
								joint.setTechniqueHeaderImagePath(techniqueBaseURL + "/" + imagePath);
							}
						}// READING THE DISCRIPTION
						else if (element_name.trim().equals("description")) {
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								String description = parser.getText().replace("\"", "");
								joint.setTechniqueDescription(description);
							}
						}
						// READING THE video
						else if (element_name.trim().equals("video")) {
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								String videoPath = parser.getText().replace("\"","");
								// The name is the part after the last slash, e.g. "media/clip.mp4"
								// gives "clip.mp4"; with no slash lastIndexOf returns -1 and the
								// whole string is kept.
								joint.setTechniqueVideoName(videoPath.substring(videoPath.lastIndexOf('/')+1,videoPath.length()));
								joint.setTechniqueVideoPath(techniqueBaseURL+"/"+ videoPath);
							}
						} else if (element_name.trim().equals("picture")) {
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								String imagePath = parser.getText().replace("\"","");
								// A step object exists only after a non-blank picture, and the
								// caption branch relies on it having been made.
								step = new TechniqueStep();
								step.setStepNumber(count);
								step.setStepPictureName(imagePath.substring(imagePath.lastIndexOf('/')+1,imagePath.length()));
								step.setStepPicturePath(techniqueBaseURL+"/"+imagePath);

							}
						} else if (element_name.trim().equals("caption")) {
							eventType = parser.next();
							if (parser.getEventType() == XmlPullParser.TEXT
									&& parser.getText().trim().length() > 0) {
								// Caption text is stored unchanged, with quotes and whitespace
								// kept, unlike the other text fields.
								String caption = parser.getText();
								step.setStepCaption(caption);
							}
						}

					} else if (event == XmlPullParser.END_TAG) {
						// The step is appended when its caption closes, not when the picture
						// closes, and count advances once per closed caption.
						if (element_name.trim().equals("caption")) {
							joint.getSteps().add(step);
							count++;
						} else if (element_name.trim().equals("steps")) {
							// Resetting here makes the next technique's steps start again at 1.
							count = 1;
						} else if (element_name.trim().equals("technique")) {
							listOfTechniques.add(joint);
						}
					}

				} while (true);
			} catch (FileNotFoundException e) {
				return listOfTechniques;
			} finally {
				// Closes the file stream whether the loop ends normally or by exception; an
				// exception then still reaches the outer catch.
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfTechniques;

	}

	/**
	 * Fetches the remote list at Constant.NEW_XML_URL and builds one Techniques entry per
	 * technique element, holding the name, version and package name.
	 */
	public static ArrayList<Techniques> getAllTechniques(String hashKey) {
		ArrayList<Techniques> listOfTechniques = new ArrayList<Techniques>();
		Techniques technique = null;
		try {
			// The stream is closed once the list has been read to its end.
			URL url = new URL(Constant.NEW_XML_URL);
			InputStream istream = url.openStream();
			InputStreamReader isr = new InputStreamReader(istream);
			XmlPullParser parser = new KXmlParser();
			parser.setInput(isr);
			do {
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}

				String element_name = parser.getName();

				int event = parser.getEventType();

				if (event == XmlPullParser.START_TAG) {
					// READING THE TECHNIQUES
					if (element_name.trim().equals("technique")) {
						technique = new Techniques();
						technique.setTechniqueName(parser.getAttributeValue(0).trim());
						// Same positional rule as the local parser: the first attribute is the
						// name and the second is the version.
						technique.setTechniqueVesion(parser.getAttributeValue(1).trim());

					}
					// READING THE PACKAGE
					else if (element_name.trim().equals("package")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String pName = parser.getText().replace("\"", "");
							technique.setPackageName(pName);
						}
					}
				} else if (event == XmlPullParser.END_TAG) {
					if (element_name.trim().equals("technique")) {
						listOfTechniques.add(technique);
					}
				}

			} while (true);
			istream.close();

		} catch (UnknownHostException e) {
			// openStream throws this when the host cannot be resolved, before any parsing, so the
			// list comes back empty along with the flag.
			System.out
					.println("Opps!!! Internet is not available, please connect to the internet.");
			Constant.Message = "InternetNotAvailable";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listOfTechniques;

	}

	/**
	 * Parses a compiled XML resource by id, in the same tag layout as the local file. Paths are
	 * stored exactly as written rather than joined to a base, and each name is taken after the
	 * last slash. Exceptions raised inside the loop are printed, and the techniques completed so
	 * far are returned.
	 */
	public static ArrayList<JointsTechnique> getClassicAndCrutchFromAnXML(
			Activity myActivity, int xmlFileName) throws XmlPullParserException,
			IOException {
		ArrayList<JointsTechnique> listOfJointTechniques = new ArrayList<JointsTechnique>();
		Resources resource = myActivity.getResources();
		XmlResourceParser parser = resource.getXml(xmlFileName);
		JointsTechnique joint = null;
		TechniqueStep step = null;
		try {
			int count = 1;
			do {
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}

				String element_name = parser.getName();

				int event = parser.getEventType();

				if (event == XmlPullParser.START_TAG) {
					// READING THE TECHNIQUES
					if (element_name.trim().equals("technique")) {
						joint = new JointsTechnique();
						joint.setTechniqueName(parser.getAttributeValue(0)
								.trim());
						joint.setTechniqueVesion(parser.getAttributeValue(1)
								.trim());
					}

					// READING THE IMAGE PATH
					else if (element_name.trim().equals("image")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String imagePath = parser.getText().replace("\"",
									"");
							// Unlike the local-file parser, the image name here is only the final
							// path segment, e.g. "res/hip.png" gives "hip.png".
							joint.setTechniqueImageName(imagePath
									.substring(imagePath.lastIndexOf('/') + 1,
											imagePath.length()));
							joint.setTechniqueImagePath(imagePath);
						}
					}

					// READING THE HEADER IMAGE
					else if (element_name.trim().equals("header_image")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String imagePath = parser.getText().replace("\"","");
							joint.setTechniqueHeaderImageName(imagePath
									.substring(imagePath.lastIndexOf('/') + 1,imagePath.length()));
							joint.setTechniqueHeaderImagePath(imagePath);
							
						}
					}
					// READING THE DISCRIPTION
					else if (element_name.trim().equals("description")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String description = parser.getText().replace("\"",
									"");
							joint.setTechniqueDescription(description);
						}
					}
					// READING THE video
					else if (element_name.trim().equals("video")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String videoPath = parser.getText().replace("\"","");
							joint.setTechniqueVideoName(videoPath.substring(videoPath.lastIndexOf('/')+1,videoPath.length()));
							joint.setTechniqueVideoPath(videoPath);
						}
					} else if (element_name.trim().equals("picture")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String imagePath = parser.getText().replace("\"","");
							step = new TechniqueStep();
							step.setStepNumber(count);
							step.setStepPictureName(imagePath.substring(imagePath.lastIndexOf('/')+1,imagePath.length()));
							step.setStepPicturePath(imagePath);

						}
					} else if (element_name.trim().equals("caption")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							// Caption text is passed through without stripping quotes.
							step.setStepCaption(parser.getText());
						}
					}

				} else if (event == XmlPullParser.END_TAG) {
					if (element_name.trim().equals("caption")) {
						joint.getSteps().add(step);
						count++;
					} else if (element_name.trim().equals("steps")) {
						count = 1;
					} else if (element_name.trim().equals("technique")) {
						listOfJointTechniques.add(joint);
					}
				}

			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the resource parser in finally releases it on every path, including after an
			// exception.
			parser.close();
		}

		return listOfJointTechniques;

	}

	/**
	 * Reads preparation entries from a compiled XML resource. Each type element is one
	 * preparation, and each image inside it starts a new numbered step instead of setting the
	 * entry's own picture. Steps are grouped under screens, whose closing tag resets the counter.
	 */
	public static ArrayList<Preperations> getPreperationFromAnXML(
			Activity myActivity, int xmlFileName) throws XmlPullParserException,
			IOException {
		ArrayList<Preperations> listOfPreperation = new ArrayList<Preperations>();
		Resources resource = myActivity.getResources();
		XmlResourceParser parser = resource.getXml(xmlFileName);
		Preperations preperation = null;
		TechniqueStep step = null;
		try {
			int count = 1;
			do {
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}

				String element_name = parser.getName();

				int event = parser.getEventType();

				if (event == XmlPullParser.START_TAG) {
					// READING THE PREPERATION
					if (element_name.trim().equals("type")) {
						preperation = new Preperations();
						// As with technique, the first two attributes are taken as name and
						// version.
						preperation.setTechniqueName(parser.getAttributeValue(0)
								.trim());
						preperation.setTechniqueVesion(parser
								.getAttributeValue(1).trim());

					} else if (element_name.trim().equals("header_image")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String imagePath = parser.getText().replace("\"","");
							preperation.setTechniqueHeaderImageName(imagePath.substring(imagePath.lastIndexOf('/')+1,imagePath.length()));
							preperation.setTechniqueHeaderImagePath(imagePath);

						}
					}

					else if (element_name.trim().equals("image")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String imagePath = parser.getText().replace("\"",
									"");
							// The step is created here and completed by the following caption,
							// which also appends it to the current preparation.
							step = new TechniqueStep();
							step.setStepNumber(count);
							step.setStepPictureName(imagePath.substring(imagePath.lastIndexOf('/')+1,imagePath.length()));
							step.setStepPicturePath(imagePath);

						}
					} else if (element_name.trim().equals("caption")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							// Here quotes are stripped from captions, which the technique parsers
							// do not do.
							step.setStepCaption(parser.getText().replace("\"",
									""));
						}
					}

				} else if (event == XmlPullParser.END_TAG) {
					if (element_name.trim().equals("caption")) {
						preperation.getSteps().add(step);
						count++;
					} else if (element_name.trim().equals("screens")) {
						count = 1;
						// Prints a separator line to standard output each time a screens block
						// closes.
						System.out
								.println("================================================================");

					} else if (element_name.trim().equals("type")) {
						listOfPreperation.add(preperation);
					}
				}

			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}

		return listOfPreperation;

	}

	/**
	 * Returns the trimmed text of the first non-blank version element at Constant.UPDATE_URL, or
	 * "none" when none is found or when any exception occurs.
	 */
	public static String getLatestVersion() {
		try {
			URL url = new URL(Constant.UPDATE_URL);
			InputStream istream = url.openStream();
			InputStreamReader isr = new InputStreamReader(istream);
			XmlPullParser parser = new KXmlParser();
			parser.setInput(isr);

			do {
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}

				String element_name = parser.getName();

				int event = parser.getEventType();

				if (event == XmlPullParser.START_TAG) {
					if (element_name.trim().equals("version")) {
						eventType = parser.next();
						if (parser.getEventType() == XmlPullParser.TEXT
								&& parser.getText().trim().length() > 0) {
							String version = parser.getText().trim();
							// The return leaves the loop at once, so the stream is closed here
							// before returning.
							istream.close();
							return version;
						}
					}
				}

			} while (true);
			istream.close();

		} catch (UnknownHostException e) {
			// Sets the offline flag and falls through to return "none".
			Constant.Message = "InternetNotAvailable";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "none";
	}

}
