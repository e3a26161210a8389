package cz.dradaro.libs.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension (given without the dot); folders always pass.
 */
public class CustomFileFilter extends FileFilter {
	private String ext;
	private String description;

	public CustomFileFilter(String ext, String description) {
		this.ext = ext;
		this.description = description;
	}

	public String getExt() {
		return ext;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
