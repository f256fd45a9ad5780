/*
 * Sends GET, PUT and POST requests to the remote API with an instance token and returns each
 * response body as a UTF-8 string. Every call builds its own HTTP client, sets the same three
 * headers and closes the client, the response and the stream through try-with-resources.
 * checkResponse runs before any body is read, so a status other than 200 becomes an ApiException
 * carrying that status. A failure to connect or read is reported as ApiException with code 0
 * rather than as an IOException.
 */
package main.kuracloud.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no mutable fields, and each call's client lives only for that one call.
 */
public class ApiCaller {
	private static final Logger LOGGER = LoggerFactory.getLogger(ApiCaller.class);
	
	public static String get(String token, URI uri) throws ApiException {
		HttpGet request = new HttpGet(uri);
		
		request.setHeader("Accept-Language", "en-US,en;q=0.5");
		request.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");
		// The token is sent unchanged; ApiManager passes the one stored for an instance, or in
		// checkToken its own argument.
		request.setHeader("X-Kura-Token", token);

		try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
			LOGGER.info("Doing get to {}", uri);
			try(CloseableHttpResponse response = client.execute(request)) {
				// Must run before the entity is read: on a non-200 status it reads and logs the
				// error body itself and throws, so the code below only ever reads a 200 body.
				checkResponse(response);
				LOGGER.info("Get complete to {}, response code {}", uri, response.getStatusLine().getStatusCode());
				
				try (InputStream responseResult = response.getEntity().getContent()) {
					String kuraResult = IOUtils.toString(responseResult, StandardCharsets.UTF_8);
					LOGGER.debug("Response is {}", kuraResult);
					
					return kuraResult;					
				}				
			}
		} catch (IOException e) {
			LOGGER.error("Could not read the response for the {} request", uri, e);
			// Code 0 marks a transport or read failure as opposed to an HTTP status; e.g. a
			// refused connection throws an IOException here, which becomes
			// ApiException("error.api", 0).
			throw new ApiException("error.api", 0);
		}
	}
	
	public static String put(String token, URI uri, String json) throws ApiException {
		LOGGER.info("Doing a put to {}", uri);
		// The JSON body goes only to debug level, while the info line above carries just the URI.
		LOGGER.debug("Doing a put to {} with {}", uri, json);
		
		HttpPut request = new HttpPut(uri);
		
		request.setHeader("Accept-Language", "en-US,en;q=0.5");
		request.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");
		request.setHeader("X-Kura-Token", token);
		
		// This StringEntity constructor encodes the JSON as UTF-8 and labels it text/plain with
		// that charset, so no JSON content type is sent.
		StringEntity jsonEntity = new StringEntity(json, StandardCharsets.UTF_8);
		request.setEntity(jsonEntity);

		// Both resources share one try and close in reverse order, response first and then client.
		try(CloseableHttpClient client = HttpClientBuilder.create().build();
		    CloseableHttpResponse response = client.execute(request)) {
			
			checkResponse(response);
			LOGGER.info("Connecting to {}, response code {}", uri, response.getStatusLine().getStatusCode());
			
			try (InputStream responseResult = response.getEntity().getContent()) {
				String kuraResult = IOUtils.toString(responseResult, StandardCharsets.UTF_8);
				LOGGER.debug("Response is {}", kuraResult);
				
				return kuraResult;					
			}
		} catch (IOException e) {
			LOGGER.error("Could not read the response for the {} request", uri, e);
			throw new ApiException("error.api", 0);
		}
	}
	
	/**
	 * Same flow as put except for the HTTP method; ApiManager uses it for the bulk student calls
	 * and to start a grade export.
	 */
	public static String post(String token, URI uri, String json) throws ApiException {
		HttpPost request = new HttpPost(uri);
		
		request.setHeader("Accept-Language", "en-US,en;q=0.5");
		request.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");
		request.setHeader("X-Kura-Token", token);
		
		StringEntity jsonEntity = new StringEntity(json, StandardCharsets.UTF_8);
		request.setEntity(jsonEntity);

		try(CloseableHttpClient client = HttpClientBuilder.create().build();
		    CloseableHttpResponse response = client.execute(request)) {
			
			checkResponse(response);
			LOGGER.info("Connecting to {}, response code {}", uri, response.getStatusLine().getStatusCode());
			
			try (InputStream responseResult = response.getEntity().getContent()) {
				String kuraResult = IOUtils.toString(responseResult, StandardCharsets.UTF_8);
				LOGGER.debug("Response is {}", kuraResult);
				
				return kuraResult;					
			}
		} catch (IOException e) {
			LOGGER.error("Could not read the response for the {} request", uri, e);
			throw new ApiException("error.api", 0);
		}
	}

	/**
	 * Only exactly 200 passes, so 201 or 204 also raise ApiException. For any other status the
	 * error body is read and logged first, then the exception carries the real status, e.g. 401
	 * gives responseCode 401.
	 */
	private static void checkResponse(HttpResponse response) throws ApiException {
		final int responseCode = response.getStatusLine().getStatusCode();
		
		if (responseCode != HttpStatus.SC_OK) {
			try (InputStream responseResult = response.getEntity().getContent()) {
				String kuraResult = IOUtils.toString(responseResult, StandardCharsets.UTF_8);
				LOGGER.warn("Api returned {} {}", responseCode, kuraResult);
				
			} catch (IOException e) {
				LOGGER.warn("Could not parse the response from kuraCloud: (responseCode:{})", responseCode);
				
				// Even when the error body cannot be read, the HTTP status is reported instead of
				// 0, e.g. 500 stays 500.
				throw new ApiException("error.api", responseCode);
				
			}
			// Reached once the error body has been logged.
			throw new ApiException("error.api", responseCode);
		}
	}
	
}
