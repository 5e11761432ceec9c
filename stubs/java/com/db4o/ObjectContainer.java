/*
 * Stand-in for db4o's object container: holds every object stored in one database file, answers
 * queries by example, and writes the objects back to the file, through XStream, on close.
 */
package com.db4o;

import com.db4o.ext.DatabaseFileLockedException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class ObjectContainer {

	private static final Set<String> openFiles = new HashSet<String>();
	private static final XStream xstream = new XStream();
	static {
		xstream.addPermission(AnyTypePermission.ANY);
	}

	private final File file;
	private final List<Object> objects;
	private boolean closed;

	@SuppressWarnings("unchecked")
	ObjectContainer(String fileName) {
		file = new File(fileName).getAbsoluteFile();
		synchronized (openFiles) {
			if (!openFiles.add(file.getPath())) {
				throw new DatabaseFileLockedException(fileName);
			}
		}
		boolean opened = false;
		try {
			if (file.exists()) {
				try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
					objects = (List<Object>) xstream.fromXML(reader);
				}
			} else {
				objects = new ArrayList<Object>();
				save();
			}
			opened = true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (!opened) {
				release();
			}
		}
	}

	/** Stores the object and every object it reaches; an object already stored is updated. */
	public void store(Object object) {
		reach(object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	public void delete(Object object) {
		int index = indexOfSame(object);
		if (index >= 0) {
			objects.remove(index);
		}
	}

	/** The stored objects of the example's class whose fields equal each field the example sets. */
	public ObjectSet queryByExample(Object example) {
		List<Object> matches = new ArrayList<Object>();
		for (Object candidate : objects) {
			// A null example throws here and a Class example matches nothing, unlike db4o, where
			// null returns every stored object and a Class returns all its instances.
			if (example.getClass().isInstance(candidate) && matches(example, candidate)) {
				matches.add(candidate);
			}
		}
		return new ObjectSet(matches);
	}

	public boolean close() {
		if (closed) {
			return false;
		}
		closed = true;
		try {
			save();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			release();
		}
		return true;
	}

	private void save() throws IOException {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			xstream.toXML(objects, writer);
		}
	}

	private void release() {
		synchronized (openFiles) {
			openFiles.remove(file.getPath());
		}
	}

	private void reach(Object object, Set<Object> seen) {
		if (object == null || isValue(object.getClass()) || !seen.add(object)) {
			return;
		}
		if (object instanceof Collection) {
			for (Object element : (Collection<?>) object) {
				reach(element, seen);
			}
			return;
		}
		if (indexOfSame(object) < 0) {
			objects.add(object);
		}
		for (Field field : fields(object.getClass())) {
			reach(read(field, object), seen);
		}
	}

	private int indexOfSame(Object object) {
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) == object) {
				return i;
			}
		}
		return -1;
	}

	private static boolean matches(Object example, Object candidate) {
		for (Field field : fields(example.getClass())) {
			Object wanted = read(field, example);
			if (!isUnset(wanted) && !wanted.equals(read(field, candidate))) {
				return false;
			}
		}
		return true;
	}

	private static boolean isUnset(Object value) {
		return value == null
				|| value instanceof Number && ((Number) value).doubleValue() == 0
				|| Boolean.FALSE.equals(value)
				|| value instanceof Character && (Character) value == 0
				|| value instanceof Collection && ((Collection<?>) value).isEmpty();
	}

	private static boolean isValue(Class<?> type) {
		return type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Object read(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
