/*
 * Creates HttpClient instances by reflection and caches one per configuration. Class
 * initialization picks the implementation class once, trying a system property, then a fixed
 * alternative class, then a built-in default, and looks up its constructor that takes an
 * HttpClientConfiguration. getInstance then returns the cached client for an equal configuration,
 * or builds and stores a new one. Any reflection failure becomes an AssertionError.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class TwitterHttpClientFactory {
   private static final Constructor clientConstructor;
   private static final HashMap<HttpClientConfiguration, HttpClient> instanceCache;

   static {
      Class clientClass = null;
      // If the class named by the property cannot be loaded, it is ignored and the next fallback
      // is tried.
      String property = System.getProperty("twitter4j.http.httpClient");
      if (property != null) {
         try {
            clientClass = Class.forName(property);
         } catch (ClassNotFoundException e) {
            clientClass = null;
         }
      }

      if (clientClass == null) {
         try {
            clientClass = Class.forName("twitter4j.AlternativeHttpClientImpl");
         } catch (ClassNotFoundException e) {
            clientClass = null;
         }
      }

      Class implClass;
      try {
         if (clientClass == null) {
            implClass = Class.forName("");
         } else {
            implClass = clientClass;
         }
      } catch (ClassNotFoundException e) {
         throw new AssertionError(e);
      }

      // The chosen class must have a public constructor taking HttpClientConfiguration, otherwise
      // class initialization fails.
      try {
         clientConstructor = implClass.getConstructor(HttpClientConfiguration.class);
      } catch (NoSuchMethodException e) {
         throw new AssertionError(e);
      }

      instanceCache = new HashMap<>();
   }

   public static HttpClient getInstance(HttpClientConfiguration configuration) {
      HashMap<HttpClientConfiguration, HttpClient> cache = instanceCache;
      // Lookup uses the configuration's equals and hashCode, so equal configurations share one
      // client.
      HttpClient client = cache.get(configuration);
      if (client == null) {
         HttpClient created;
         try {
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException and is also rethrown as an AssertionError.
            created = (HttpClient)clientConstructor.newInstance(configuration);
         } catch (InstantiationException e) {
            throw new AssertionError(e);
         } catch (IllegalAccessException e) {
            throw new AssertionError(e);
         } catch (InvocationTargetException e) {
            throw new AssertionError(e);
         }

         cache.put(configuration, created);
         return created;
      } else {
         return client;
      }
   }
}
