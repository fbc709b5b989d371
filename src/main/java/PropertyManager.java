import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Class handle properties. It reads the property settings for the class from a
 * resource file next to the class <br>
 * <code> <i>SimpleClassName</i>.properties </code><br>
 * . Then it reads settings specific to the class from a user resource
 * file <br>
 * <code> YourHome/.kantoo/<i>getClass().getName()</i>.properties </code><br>
 * . Therefore every class has their own resource file and user resource file.<br>
 * <br>
 * A class can get or set the value on any properties stored in the resource
 * files. The procedures are like following:<br>
 * 1. declares its own <code>private PropertyManager properties</code> <br>
 * 2. instance that in the class constructor<code>
 * properties = new PropertyManager(this);</code><br>
 * 3. get value from properties by <code>properties.get(key);</code> <br>
 * 4. get int value from properties by <code>properties.getInt(key);</code> <br>
 * 5. get a resource relative to the class by <code>
 * properties.getResource(name);</code> <br>
 * 6. set property by <code>properties.set(key, value);</code> <br>
 * 7. save the properties settings to user resource file, use<code>
 * properties.store();</code> <br>
 */
public class PropertyManager {
	/**
	 * Per-user settings live in this directory under the home directory.
	 */
	private static final String UserResourceDir = ".kantoo";
	private static final File User;
	private static final String ResourceFileSuffix;

	/** The class whose properties are managed. */
	private final Class myClass;

	private String getClassName() {
		final String className = myClass.getName();
		final int m = className.lastIndexOf('.');
		// The simple name is used for the bundled file, which resolves next to the class. For
		// example, "a.b.Foo" gives "Foo.properties".
		return m == -1 ? className : className.substring(m + 1);
	}
	/**
	 * The method initialise the global var user directory and resource file
	 * suffix 
	 */
	static { // get Java system property user.home, $HOME
		/** The user directory of the Java system property from "user.home". */
		String home = null;	
		// If reading user.home is denied, User stays null and the user file is neither read nor
		// written.
		try{
			home = System.getProperty("user.home");
		}catch(SecurityException e){
		}
		User = home == null ? null : new File(home, UserResourceDir);
		ResourceFileSuffix = ".properties";
	}

	/**
	 * @param object to introspect upon and configure.
	 */
	public PropertyManager(Object object) {
		this(object.getClass());
	}

	public PropertyManager(Class c) {
		myClass = c;
		load();
	}

	/**
	 * Load properties for the class. Resource properties and user resource
	 * properties will be loaded if those are existed.
	 */
	private void load() {
		Properties properties = new Properties();
		/* Resource properties file. */
		try {
			final InputStream in = myClass
					.getResourceAsStream(getClassName()
							+ ResourceFileSuffix);
			// A missing bundled file goes through the IOException path: the message is printed and
			// the defaults stay empty.
			if (in == null)
				throw new IOException("Missing resource file for "
						+ getClassName());
			
			/* Load the resource file. */
			properties.load(in);
			in.close();
			
		} catch (IOException e) {
			System.out.println( e.getMessage() );
		}
		// The bundled values become defaults beneath myProperties. User-file entries and set()
		// override them, and store() writes only those overriding entries.
		myProperties = new Properties(properties);

		/* User resource properties file. */

		if (User != null) {
			// The user file is named by the fully qualified class name, unlike the bundled file.
			final File user = new File(User, myClass.getName()
					+ ResourceFileSuffix);
			try (InputStream in = new FileInputStream(user)) {
				/* Load the user resource file. */
				myProperties.load(in);
			} catch (IOException e) {
				// silent fail
			}
		}
	}

	/** The user-related properties for classes. */
	private Properties myProperties;

	/**
	 * Returns the value of a property for the given key. Order in precedence<br>
	 * 1. Java -Dclass.name.key=yyy, 2. ~/.kantoo/classPath.properties, 3. the
	 * resource file next to the class.
	 * 
	 * @param key
	 *            key for which to get the value.
	 * @return value of property.
	 * @throw MissingResourceException
	 *         if property value missing.
	 */
	public String get(String key) {
		String value = null;
		
		try {
			// The system property key is prefixed with the full class name. For example, key
			// "width" on a.Foo is read from "-Da.Foo.width=...".
			value = System.getProperty(myClass.getName() + "." + key);
			if (value != null)
				return value; // 1. System property looked up first
			
		} catch (SecurityException ignore){
			/* fail at this level */
		}
		
		if (myProperties != null) {
			// getProperty falls back to the bundled defaults.
			value = myProperties.getProperty(key); /* load from customized
			properties */
		}
		if (value != null)
			return value; // 2 & 3
		
		throw new MissingResourceException("Property not found: "
				+ myClass.getName() + "." + key, myClass.getName(), key);
	}

	/**
	 * Returns the value of a property for the given key as an int.
	 * 
	 * @param key
	 *            key for which to get the value.
	 * @return value of property.
	 * @throw MissingResourceException
	 *         if property value missing.
	 */
	public int getInt(String key) {
		// Throws NumberFormatException for a non-numeric value and MissingResourceException when
		// the key is absent.
		return Integer.parseInt(get(key));
	}

	/**
	 * Returns the URL of a resource found relative to the class.
	 * 
	 * @param key
	 *            name of the resource.
	 * @return URL of the resource, or null if not found.
	 */
	public URL getResource(String key) {
		return myClass.getResource(key);
	}

	/**
	 * Assigns a property to the given value.
	 * 
	 * @param k
	 *            key of the property.
	 * @param v
	 *            value of property.
	 * @return true if the value was changed, false otherwise.
	 */
	public boolean set(String k, String v) {
		String p = null;
		try {
			// p is the effective value, which may come from -D or the bundled file. Setting v
			// equal to it stores nothing and returns false.
			p = get(k);
		} catch (MissingResourceException e) { // OK
		}
		// The identity check covers both values being null, that is, removing a key that is
		// absent.
		if (v == p)
			return false;
		if (v != null && p != null && v.equals(p))
			return false;
		// Removing drops only the user-level entry, so a bundled default shows through again.
		if (v == null)
			myProperties.remove(k);
		else
			myProperties.setProperty(k, v);
		return true;
	}

	/**
	 * Save the property file the user directory as refreshed.
	 */
	public void store() {
		// With no user-level entries, no file is written.
		if (myProperties.size() == 0)
			return;

		if (User != null) {
			try {
				// If the directory cannot be made, opening the file throws and the error is only
				// printed.
				if (!User.exists())
					User.mkdir();
				final String name = myClass.getName() + ResourceFileSuffix;
				try (FileOutputStream out = new FileOutputStream(new File(User, name))) {
					myProperties.store(out, name);
				}
			} catch (IOException e) {

				 System.out.println("Can not save properties for class: " +
				 getClassName());

			}
		}
	}

	/**
	 * Convention: same as in Java, first an set of arguments for the Java Virtual
	 * Machine, than an separator argument "--", after that are the program
	 * arguments. The arguments for Java Virtual Machine are in the form like
	 * "-Dproperty=value"
	 */
	public static final String PropertyArg = "-D";

	public static final String ArgEndArg = "--";

	/**
	 * Sets every "-Dkey=value" argument as a system property and removes it,
	 * together with the first "--" separator, then moves the remaining
	 * arguments to the front of the array.
	 * 
	 * @param args
	 *            original argument from JVM.
	 * @return the first remaining argument, or null if the array is empty.
	 */
	public static String getArgs(String args[]) {
		int i;

		for (i = 0; i < args.length; i++) {
			if (args[i] != null) {
				// Null entries are skipped. Scanning stops at the first "--", so any "-D" after it
				// stays a program argument.
				if (args[i].startsWith(PropertyArg)) {
					int m = args[i].indexOf('=');
					String k = m == -1 ? args[i].substring(PropertyArg.length())
							: args[i]
									.substring(PropertyArg.length(), m);
					// "-Dx.y=1" sets x.y to "1". "-Dflag" without '=' sets flag to "".
					String v = m == -1 ? "" : args[i].substring(m + 1);

					System.setProperty(loadConvert(k), loadConvert(v));
					args[i] = null;

				} else if (args[i].equals(ArgEndArg)) {
					args[i] = null;
					break;
				}
			}
		}
		// shift the remaining args to the front
		for (i = 0; i < args.length; i++) { // find end
			if (!(args.length > i && args[i] != null))
				break;
		}
		// This moves the remaining arguments down in order. {"-Da=1","--","x","y"} becomes
		// {"x","y",null,null} and "x" is returned.
		for (int j = i; j < args.length; j++) {
			if (args[j] != null && j > i) {
				args[i] = args[j];
				i++;
				args[j] = null;
			}
		}
		// Returns null both for an empty array and when every argument was consumed.
		return args.length == 0 ? null : args[0];
	}

	// Converts escape sequences (\\uxxxx, \t, \r, \n, \f) to their characters.
	private static String loadConvert(String theString) {
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);

		for (int x = 0; x < len;) {
			char aChar = theString.charAt(x++);
			// A trailing lone backslash is kept as is.
			if (aChar == '\\' && x < len) {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed \\uxxxx encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					// Any other escaped character stands for itself, so "\=" gives "=".
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}
}
