package helper;

/**
 * What the booking page hands to CallBack.bookCanBack() when the user leaves it.
 */
public class BookBackInfo {
}
