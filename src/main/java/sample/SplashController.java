/*
 * Empty controller class; it declares no fields, handlers or methods.
 */
package sample;

public class SplashController {

}
