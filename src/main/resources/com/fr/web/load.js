var FR = {servletURL: "${servletURL}"};
