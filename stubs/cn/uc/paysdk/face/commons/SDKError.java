// Stand-in for the UC pay SDK: an error answer.
package cn.uc.paysdk.face.commons;

public class SDKError {
}
