/*
 * Writes messages as indented name-and-value text by reflection. appendFields finds field
 * accessors on the message's class and hands each value to appendField. appendField prints scalars
 * on one line and recurses into lists, maps and nested messages, with nested blocks indented two
 * more spaces. toSnakeCase turns accessor-derived names into printed field names.
 */
package app.settings;

import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.t1_2;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

public final class TextFormatUtil {
   /**
    * Each value starts on a new line, indented by indent spaces. For example, indent 2, name "id"
    * and value 5 append "\n  id: 5".
    */
   public static final void appendField(StringBuilder builder, int indent, String name, Object value) {
      if (value instanceof List) {
         // Each list element is printed as its own line under the same field name, so an empty
         // list prints nothing.
         Iterator elements = ((List)value).iterator();

         while(elements.hasNext()) {
            appendField(builder, indent, name, elements.next());
         }

      } else if (value instanceof Map) {
         // Each map entry goes to the Entry branch below and prints as a block with key and value
         // lines.
         Iterator entries = ((Map)value).entrySet().iterator();

         while(entries.hasNext()) {
            appendField(builder, indent, name, (Entry)entries.next());
         }

      } else {
         builder.append('\n');

         for(int i = 0; i < indent; ++i) {
            builder.append(' ');
         }

         builder.append(name);
         if (value instanceof String) {
            builder.append(": \"");
            String text = (String)value;
            e1_2 empty = e1_2.q;
            // The text is turned into bytes with Encodings.CHARSET and escaped by
            // CommonUtils.escapeBytes; the closing quote is appended after this if-else.
            builder.append(CommonUtils.escapeBytes(new d1_2(text.getBytes(Encodings.CHARSET))));
         } else {
            if (value instanceof e1_2) {
               builder.append(": \"");
               builder.append(CommonUtils.escapeBytes((e1_2)value));
               builder.append('"');
               return;
            }

            if (value instanceof l1_2) {
               builder.append(" {");
               // Nested fields are indented two more spaces, and the closing brace is indented to
               // match the opening line.
               appendFields((l1_2)value, builder, indent + 2);
               builder.append("\n");

               for(int i = 0; i < indent; ++i) {
                  builder.append(' ');
               }

               builder.append("}");
               return;
            }

            if (value instanceof Entry) {
               builder.append(" {");
               Entry entry = (Entry)value;
               // A map entry at indent 2 prints as "\n  name {", then key and value lines at
               // indent 4, then "\n  }".
               appendField(builder, indent + 2, "key", entry.getKey());
               appendField(builder, indent + 2, "value", entry.getValue());
               builder.append("\n");

               for(int i = 0; i < indent; ++i) {
                  builder.append(' ');
               }

               builder.append("}");
               return;
            }

            builder.append(": ");
            builder.append(value.toString());
            return;
         }

         // Only the String case reaches this line, because every other case has already returned;
         // it closes the opening quote.
         builder.append('"');
      }
   }

   public static void appendFields(Message message, StringBuilder builder, int indent) {
      // The getters map holds only methods that take no arguments, while methods holds every
      // declared method. A later put with the same name replaces an earlier one.
      HashMap<String, Method> getters = new HashMap<>();
      HashMap<String, Method> methods = new HashMap<>();
      // A TreeSet, so the fields print in alphabetical order of their getter names.
      TreeSet<String> getterNames = new TreeSet<>();
      Method[] declaredMethods = message.getClass().getDeclaredMethods();

      for(Method method : declaredMethods) {
         methods.put(method.getName(), method);
         if (method.getParameterTypes().length == 0) {
            getters.put(method.getName(), method);
            if (method.getName().startsWith("get")) {
               getterNames.add(method.getName());
            }
         }
      }

      for(String getterName : getterNames) {
         String suffix;
         if (getterName.startsWith("get")) {
            suffix = getterName.substring(3);
         } else {
            suffix = getterName;
         }

         // For getItemIdsList the suffix is ItemIdsList, the field name is itemIds and the printed
         // name is item_ids. Names ending in OrBuilderList are left out, and so is a bare List.
         if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && !suffix.equals("List")) {
            String fieldName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - 4);
            Method listGetter = getters.get(getterName);
            if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
               appendField(builder, indent, toSnakeCase(fieldName), l1_2.j(listGetter, message));
               continue;
            }
         }

         if (suffix.endsWith("Map") && !suffix.equals("Map")) {
            String fieldName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - 3);
            Method mapGetter = getters.get(getterName);
            // A map accessor is printed only if it is public, not deprecated and declared to
            // return Map; otherwise the name falls through to the setter check below.
            if (mapGetter != null
               && mapGetter.getReturnType().equals(Map.class)
               && !mapGetter.isAnnotationPresent(Deprecated.class)
               && Modifier.isPublic(mapGetter.getModifiers())) {
               appendField(builder, indent, toSnakeCase(fieldName), l1_2.j(mapGetter, message));
               continue;
            }
         }

         // The setter can have any number of parameters, because methods was filled from all
         // declared methods.
         if (methods.get("set" + suffix) != null) {
            // a "...Bytes" accessor mirrors a string field that is printed on its own
            if (suffix.endsWith("Bytes") && getters.containsKey("get" + suffix.substring(0, suffix.length() - 5))) {
               continue;
            }

            String fieldName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1);
            Method getter = getters.get("get" + suffix);
            // When a has-method exists it alone decides whether the field is printed, so a set
            // field that holds its default value still appears.
            Method hasMethod = getters.get("has" + suffix);
            if (getter != null) {
               Object value = l1_2.j(getter, message);
               if (hasMethod == null) {
                  // without a has-method, fields holding their default value are skipped
                  if (value instanceof Boolean) {
                     if (!(Boolean)value) {
                        continue;
                     }
                  } else if (value instanceof Integer) {
                     if ((Integer)value == 0) {
                        continue;
                     }
                  } else if (value instanceof Float) {
                     if ((Float)value == 0.0F) {
                        continue;
                     }
                  } else if (value instanceof Double) {
                     if ((Double)value == 0.0D) {
                        continue;
                     }
                  } else if (value instanceof String) {
                     if (value.equals("")) {
                        continue;
                     }
                  } else if (value instanceof e1_2) {
                     if (value.equals(e1_2.q)) {
                        continue;
                     }
                  } else if (value instanceof Message) {
                     // A nested message is skipped only when it is the very same object as its
                     // default instance; an equal but separate instance is still printed.
                     if (value == ((Message)value).getDefaultInstanceForType()) {
                        continue;
                     }
                  } else if (value instanceof Enum && ((Enum)value).ordinal() == 0) {
                     continue;
                  }
               } else if (!(Boolean)l1_2.j(hasMethod, message)) {
                  continue;
               }

               appendField(builder, indent, toSnakeCase(fieldName), value);
            }
         }
      }

      if (message instanceof Extendable) {
         Extendable extendable = (Extendable)message;
         throw null;
      }

      t1_2 unknownFields = ((l1_2)message).zzc;
      if (unknownFields != null) {
         // the stored tag holds the field number above three wire-type bits
         for(int i = 0; i < unknownFields.a; ++i) {
            // A stored tag of 42 gives 42 >>> 3 = 5, so that value prints under the name "5".
            appendField(builder, indent, String.valueOf(unknownFields.b[i] >>> 3), unknownFields.c[i]);
         }
      }
   }

   /**
    * Puts an underscore before each uppercase letter and lowercases it, so "itemIds" becomes
    * "item_ids" and "Id" becomes "_id".
    */
   public static final String toSnakeCase(String name) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < name.length(); ++i) {
         char ch = name.charAt(i);
         if (Character.isUpperCase(ch)) {
            builder.append("_");
         }

         builder.append(Character.toLowerCase(ch));
      }

      return builder.toString();
   }
}
